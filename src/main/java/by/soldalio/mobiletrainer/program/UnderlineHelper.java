/*
 * Wraps a string resource in u tags and parses it with Html.fromHtml to get underlined text.
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

public class UnderlineHelper {

    public static Spanned underlinedText(Context context, int id) {
        return Html.fromHtml("<u>" + context.getResources().getString(id) + "</u>");
    }
}
