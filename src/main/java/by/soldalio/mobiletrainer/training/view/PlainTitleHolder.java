/*
 * Variant of DropDownTitleHolder that writes only the Experience title, leaving the text color and
 * arrow icon as the layout defines them.
 */
package by.soldalio.mobiletrainer.training.view;

import android.view.View;

import by.soldalio.mobiletrainer.model.Experience;

/**
 * Holder for Experience
 */
public class PlainTitleHolder extends DropDownTitleHolder {

    public PlainTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(Experience experience) {
        titleView.setText(experience.getTitle());
    }

}
