/*
 * Shows the terms-of-use link as underlined text and forwards taps to a TermsClickListener. The
 * bound item is ignored; the text comes from the view itself.
 */
package by.soldalio.mobiletrainer.training.view;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.smartfit.personaltrainer.R;

public class TermsOfUseHolder extends BaseRecyclerAdapter.BaseViewHolder {

    protected TextView termsView;
    protected TermsClickListener listener;

    public TermsOfUseHolder(View itemView, TermsClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    protected void findViews(View itemView) {
        termsView = (TextView) itemView.findViewById(R.id.linkTermOfUse);
    }

    @Override
    public void bindItem(Object item) {
        // Rereading the view's text on every bind works because toString drops earlier spans, so
        // the underline is applied afresh over the full length each time.
        String text = termsView.getText().toString();

        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);

        termsView.setText(content);

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTermsClick();
            }
        });
    }

    public interface TermsClickListener {
        void onTermsClick();
    }

}
