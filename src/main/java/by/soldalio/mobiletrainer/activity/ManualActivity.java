package by.soldalio.mobiletrainer.activity;

import by.soldalio.mobiletrainer.activity.drawer.BaseActivity;
import by.soldalio.mobiletrainer.fragment.ManualFragment;

/**
 * Shows the manual. ManualFragment's close button finishes this activity.
 */
public class ManualActivity extends BaseActivity {

	@Override
	protected void loadContent() {
		replaceFragment(ManualFragment.class, true, null);
	}
}
