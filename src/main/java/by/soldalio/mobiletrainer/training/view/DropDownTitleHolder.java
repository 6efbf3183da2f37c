/*
 * Shows an Experience title next to a drop-down arrow, with one text color per holder chosen at
 * construction. bindViews looks up the title and arrow views, and bindData writes the title and
 * styles both from textColor. PlainTitleHolder reuses the lookup and the title write but skips the
 * styling.
 */
package by.soldalio.mobiletrainer.training.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.soldalio.mobiletrainer.model.Experience;

import com.smartfit.personaltrainer.R;

/**
 * Holder for Experience
 */
public class DropDownTitleHolder extends BindableViewHolder<Experience> {

    protected TextView titleView;
    private ImageView dropDownView;
    private int textColor = Color.WHITE;

    public DropDownTitleHolder(View itemView) {
        super(itemView);
    }

    public DropDownTitleHolder(View itemView, int textColor) {
        super(itemView);
        this.textColor = textColor;
    }

    @Override
    protected void bindViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.titleTextView);
        dropDownView = (ImageView) itemView.findViewById(R.id.dropDownImageView);
    }

    @Override
    protected void bindData(Experience experience) {
        titleView.setText(experience.getTitle());
        titleView.setTextColor(textColor);
        // Only exactly Color.WHITE gets the white arrow; any other color, gray included, gets the
        // black one.
        dropDownView.setImageResource(textColor == Color.WHITE ? R.drawable.ic_arrow_drop_down_white_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
    }
}
