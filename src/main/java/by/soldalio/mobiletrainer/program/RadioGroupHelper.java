/*
 * Appends n disabled radio buttons to a group. Each is inflated from the radio_button layout,
 * sized square to the indent_xmedium dimension, with indent_small margins on both sides.
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.smartfit.personaltrainer.R;

public class RadioGroupHelper
{
    public static void addRadioButtons(final Context context, final RadioGroup radioGroup, final int n) {
        final int marginPx = context.getResources().getDimensionPixelSize(R.dimen.indent_small);
        final int buttonSizePx = context.getResources().getDimensionPixelSize(R.dimen.indent_xmedium);
        // An n of zero or less adds nothing; each call appends to any buttons already in the
        // group.
        for (int i = 0; i < n; ++i) {
            final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(buttonSizePx, buttonSizePx);
            layoutParams.leftMargin = marginPx;
            layoutParams.rightMargin = marginPx;
            // Inflated without a parent, so its size comes only from the layout params passed to
            // addView.
            final RadioButton radioButton = (RadioButton)LayoutInflater.from(context).inflate(R.layout.radio_button, null, false);
            // With the button drawable removed, the white background drawable is the only visual;
            // being disabled, the buttons don't respond to touch.
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.radio_button_drawable_white);
            radioButton.setEnabled(false);
            radioGroup.addView(radioButton, layoutParams);
        }
    }
}
