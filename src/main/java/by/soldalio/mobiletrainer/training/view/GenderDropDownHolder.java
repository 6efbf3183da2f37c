/*
 * Shows a Template.Sex value as a localized label with a drop-down arrow. bindData maps the enum
 * to a string resource and, only when a mapping exists, writes it and calls applyStyle.
 * HiddenDropDownHolder overrides that hook to keep the layout's own color and icon.
 */
package by.soldalio.mobiletrainer.training.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Template;

import com.smartfit.personaltrainer.R;

/**
 * Holder for Template.Sex
 */
public class GenderDropDownHolder extends BindableViewHolder<Template.Sex> {

    protected TextView titleView;
    private ImageView dropDownView;
    private int textColor = Color.WHITE;

    public GenderDropDownHolder(View itemView) {
        super(itemView);
    }

    public GenderDropDownHolder(View itemView, int textColor) {
        super(itemView);
        this.textColor = textColor;
    }

    @Override
    protected void bindViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.titleTextView);
        dropDownView = (ImageView) itemView.findViewById(R.id.dropDownImageView);
    }

    @Override
    protected void bindData(Template.Sex sex) {
        // Zero stands for "no mapping": a constant other than FEMALE or MALE leaves resID at 0, so
        // the view keeps whatever it showed before. A null sex throws NullPointerException at the
        // switch.
        int resID = 0;
        switch (sex) {
            case FEMALE:
                resID = R.string.gender_female;
                break;
            case MALE:
                resID = R.string.gender_male;
                break;
        }

        if (resID != 0) {
            titleView.setText(resID);
            applyStyle();
        }
    }

    protected void applyStyle() {
        titleView.setTextColor(textColor);
        dropDownView.setImageResource(textColor == Color.WHITE ? R.drawable.ic_arrow_drop_down_white_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
    }
}
