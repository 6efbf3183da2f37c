package by.soldalio.mobiletrainer.training.view;

import android.view.View;

/**
 * A gender holder that sets the title text but skips the recoloring.
 */
public class HiddenDropDownHolder extends GenderDropDownHolder {
    public HiddenDropDownHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void applyStyle() {
        // leaves text color and icon unchanged
    }
}
