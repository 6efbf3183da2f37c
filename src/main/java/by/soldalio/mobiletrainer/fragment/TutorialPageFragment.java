/*
 * Shows one tutorial page's image and text from a page model handed in through setPage before the
 * views are set up. The page is written to the saved state under "SaveState" and read back in
 * onCreate, so a recreated fragment still has its page.
 */
package by.soldalio.mobiletrainer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smartfit.personaltrainer.R;

import by.soldalio.mobiletrainer.model.ProfileListener;
import by.soldalio.mobiletrainer.program.ImageLoader;

public class TutorialPageFragment extends TutorialBaseFragment {

	private ImageView image;
	private TextView text;
	private ProfileListener page;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tutorial_page;
	}

	@Override
	public void setPageAlpha(float alpha) {
		// Calls made before bindViews has run are ignored.
		if (text != null && image != null) {
			text.setAlpha(alpha);
		}
	}

	@Override
	protected void bindViews(View view) {
		image = (ImageView) view.findViewById(R.id.itemImageView);
		text = (TextView) view.findViewById(R.id.itemTextView);
	}

	@Override
	public void setPage(ProfileListener page) {
		this.page = page;
	}

	@Override
	protected void setupViews() {
		// Without a page nothing is shown. A text resource of 0, as on the last tutorial page,
		// hides the text and skips loading the image.
		if (page != null) {
			if (page.getTextRes() > 0) {
				ImageLoader.getInstance().displayCachedResource(image, page.getImageRes(), 1000, 1000);
				text.setVisibility(View.VISIBLE);
				text.setText(page.getTextRes());
			} else {
				text.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			page = (ProfileListener) savedInstanceState.getSerializable("SaveState");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			outState = new Bundle();
		}
		outState.putSerializable("SaveState", page);
		super.onSaveInstanceState(outState);
	}
}
