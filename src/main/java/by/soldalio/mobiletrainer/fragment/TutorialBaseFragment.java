/*
 * Base for tutorial page fragments: subclasses take a page model through setPage and a fade value
 * through setPageAlpha. setupToolbar shows the toolbar in OVER mode with a green background.
 */
package by.soldalio.mobiletrainer.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.smartfit.personaltrainer.R;

import by.soldalio.mobiletrainer.model.ProfileListener;

public abstract class TutorialBaseFragment extends BaseFragment {

	public abstract void setPageAlpha(float alpha);
	public abstract void setPage(ProfileListener page);

	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		navigation.setToolbarMode(Navigation.ToolbarMode.OVER);
		this.toolbar.setVisibility(View.VISIBLE);
		this.toolbar.setBackgroundResource(R.color.green_400);
	}
}
