package by.soldalio.mobiletrainer.training.view;

import android.view.View;

/**
 * Drop-down row of the activity level spinner: the level's title, as in the selected-item view.
 */
public class ActivityLevelDropDownHolder extends SimpleViewHolder {

    public ActivityLevelDropDownHolder(View itemView) {
        super(itemView);
    }
}
