/*
 * Runs a five-page tutorial pager whose background and status bar colors follow the user's swipe.
 * setupViews builds the pages and a parallel pageColors array, adds indicator dots, and attaches
 * PageListener before the adapter. During a drag, PageListener mixes the current and neighbouring
 * page colors up to the midpoint, then switches to the next page's look through selectPage.
 * onPageSelected then sets the final color, dot and footer. The next and skip buttons jump without
 * animation and call selectPage themselves to apply the matching background and dot.
 */
package by.soldalio.mobiletrainer.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

import by.soldalio.mobiletrainer.model.ProfileListener;
import by.soldalio.mobiletrainer.program.ColorUtils;
import by.soldalio.mobiletrainer.ui.pager.ProgressPagerAdapter;

public class StartScreenFragment extends BaseFragment {

	/**
	 * Keeps drag state across ViewPager callbacks. settledPage and lastPage are reset when a drag
	 * starts, and the scroll handlers move lastPage as the midpoint is crossed. onPageSelected
	 * records currentPage, which decides whether either scroll handler runs.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		/**
		 * Page shown when the current drag began; set on SCROLL_STATE_DRAGGING.
		 */
		protected int settledPage = 0;
		/**
		 * Page whose background is applied at this moment of the drag. Comparing it with
		 * settledPage makes each midpoint crossing call selectPage only once.
		 */
		protected int lastPage = 0;

		/**
		 * This method distinguish left or right swipe movement and calculation
		 * background and foreground progress item transition.
		 */
		private void handleForwardScroll(float progressOffset) {
			boolean changeBackgroundLeft = false;
			boolean changeForegroundLeft = false;
			// For offsets from 0 to 1 this runs from 0.5 down to -0.5, so the ratio passed to
			// blendBackground goes from 1 to -1. For example, offset 0.2 gives 0.3 and ratio 0.6,
			// while offset 0.7 gives -0.2 and ratio -0.4, which blendBackground does not use for
			// coloring.
			float halfProgressOffset = 0.5f - progressOffset;
			blendBackground(halfProgressOffset / 0.5f, true);
			// Before the midpoint: if an earlier crossing moved lastPage ahead, return to the
			// settled page.
			if (halfProgressOffset > 0f) {
				changeForegroundLeft = (lastPage != settledPage);
			}
			// Past the midpoint: switch to the next page once, e.g. settled page 1 sets lastPage
			// to 2 and selects it.
			if (halfProgressOffset < 0f) {
				changeBackgroundLeft = (lastPage == settledPage);
			}
			if (changeForegroundLeft) {
				lastPage = settledPage;
				selectPage(lastPage);
			}
			if (changeBackgroundLeft) {
				lastPage = settledPage + 1;
				selectPage(lastPage);
			}
		}

		/**
		 * This method distinguish left or right swipe movement and calculation
		 * background and foreground progress item transition.
		 */
		private void handleBackwardScroll(float progressOffset) {
			boolean changeBackgroundRight = false;
			boolean changeForegroundRight = false;
			// Backward drags report the left-hand page with an offset falling from 1 to 0, so this
			// starts at 0.5 and turns negative past the midpoint; e.g. offset 0.8 gives 0.3 and
			// ratio 0.6.
			float halfProgressOffset = progressOffset - 0.5f;
			blendBackground(halfProgressOffset / 0.5f, false);
			// Past the midpoint: switch once to the previous page, e.g. settled page 2 selects
			// page 1.
			if (halfProgressOffset < 0f) {
				changeForegroundRight = (lastPage == settledPage);
			}
			// Moving back before the midpoint after a switch restores the settled page.
			if (halfProgressOffset > 0f) {
				changeBackgroundRight = (lastPage != settledPage);
			}
			if (changeForegroundRight) {
				lastPage = settledPage - 1;
				selectPage(lastPage);
			}
			if (changeBackgroundRight) {
				lastPage = settledPage;
				selectPage(lastPage);
			}
		}

		private void updateFooterVisibility(int pagerCurPos) {
			// The footer is hidden only on the last page and shown on every other.
			if (pagerCurPos == pages.size() - 1) {
				footerLayout.setVisibility(View.GONE);
			} else {
				footerLayout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * This method change background or foreground color of current active
		 * progress item.
		 */
		protected void blendBackground(float progressOffset, boolean isForward) {
			// The base color index is the pager's current item, not the scroll position. The raw
			// ratio reaches the adapter for that item before any early return.
			int pagerCurPos = pager.getCurrentItem();

			pagerAdapter.setPageOffset(pagerCurPos, progressOffset);
			updateFooterVisibility(pagerCurPos);
			// A ratio of 1 (within 1e-5) or below zero leaves the colors as selectPage or
			// onPageSelected set them. So the idle callback's 1F only updates the adapter offset
			// and the footer.
			if (Math.abs(progressOffset - 1F) <= 1e-05 || progressOffset < 0F) {
				return;
			}
			float tProgress = Math.abs(progressOffset);

			int currentColor = pageColors[pagerCurPos];
			int nextColor = 0;
			// The neighbour color is clamped at the ends: forward from the last page, or backward
			// from the first, blends a color with itself.
			if (isForward) {
				if (pagerCurPos + 1 < pageColors.length)
					nextColor = pageColors[pagerCurPos + 1];
				else
					nextColor = pageColors[pageColors.length - 1];
			} else {
				if (pagerCurPos == 0)
					nextColor = pageColors[0];
				else
					nextColor = pageColors[pagerCurPos - 1];
			}
			// For example, ratio 0.6 blends pageColors[current] with the neighbour color at ratio
			// 0.6; the result goes to both the status bar and the background.
			int mixColor = ColorUtils.blendColors(currentColor, nextColor, tProgress);
			setStatusBarColor(mixColor);
			backgroundLayout.setBackgroundColor(mixColor);
		}

		@Override
		public void onPageSelected(int position) {
			backgroundLayout.setBackgroundColor(pageColors[position]);
			updateFooterVisibility(position);
			setStatusBarColor(pageColors[position]);
			// currentPage decides in onPageScrolled which drags are handled, so it must be updated
			// here.
			currentPage = position;
			// Clamped because there is one dot fewer than there are pages: position 4 with four
			// dots checks the fourth dot.
			int radioButtonCurPos = Math.min(indicatorGroup.getChildCount() - 1, position);
			RadioButton rb = (RadioButton) indicatorGroup.getChildAt(radioButtonCurPos);
			rb.setChecked(true);
			// The screen name gets a suffix on the last page only.
			trackScreen("Tuturial" + (pages.size() - 1 == position ? "-SetInfo" : ""));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// ViewPager reports the leftmost visible page; the target is the next one, clamped so
			// that the last page is compared with itself.
			ProfileListener fromPage = pagerAdapter.getPage(position);
			ProfileListener toPage = pagerAdapter
					.getPage(Math.min(position + 1, pagerAdapter.getCount() - 1));
			// With the indices 0 to 4 from createPages, this is false only when position is the
			// last page, so no blending happens there.
			boolean crossesPages = fromPage.getIndex() != toPage.getIndex();
			// A zero pixel offset means the pager is resting on a page rather than between two.
			if (crossesPages && positionOffsetPixels != 0) {
				// A backward drag shows the page left of the current one, hence position ==
				// currentPage - 1; a forward drag keeps position at currentPage.
				if (position < settledPage && position == currentPage - 1) {
					handleBackwardScroll(positionOffset);
				}
				if (position >= settledPage && position == currentPage) {
					handleForwardScroll(positionOffset);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					// Captures the starting page and resets lastPage so that the next midpoint
					// crossing is detected.
					settledPage = pager.getCurrentItem();
					lastPage = settledPage;
					break;
				case ViewPager.SCROLL_STATE_IDLE :
					// Exactly 1F makes blendBackground update the adapter offset and the footer
					// and skip color mixing.
					blendBackground(1F, false);
					break;
				default :
					break;
			}
		}

		/**
		 * Applies the page's own background resource rather than a color, plus its dot and its
		 * status bar color. It is used on midpoint crossings, at setup and by the buttons, and
		 * relies on pages and pageColors sharing positions.
		 */
		public void selectPage(int position) {
			ProfileListener page = pagerAdapter.getPage(position);
			backgroundLayout.setBackgroundResource(page.getBackgroundRes());
			int radioButtonCurPos = Math.min(indicatorGroup.getChildCount() - 1, page.getIndex());
			RadioButton rb = (RadioButton) indicatorGroup.getChildAt(radioButtonCurPos);
			rb.setChecked(true);
			setStatusBarColor(pageColors[position]);
		}
	}

	protected ViewPager pager;
	protected ProgressPagerAdapter pagerAdapter;
	protected PageListener pageListener;
	protected RadioGroup indicatorGroup;
	private List<ProfileListener> pages;
	private RelativeLayout nextButton;
	private RelativeLayout skipButton;
	private RelativeLayout footerLayout;
	private RelativeLayout backgroundLayout;
	/**
	 * Last position passed to onPageSelected; 0 until the first selection.
	 */
	private int currentPage;
	/**
	 * Colors indexed by page position, filled by createPages; it must be at least as long as pages
	 * because several lookups index it by position.
	 */
	private int[] pageColors;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_start_screen;
	}

	/**
	 * Switches to overlapping mode and hides both the toolbar and its shadow.
	 */
	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
		this.toolbar.setVisibility(View.GONE);
		setToolbarShadowVisible(false);
	}

	@Override
	protected void bindViews(View view) {
		pager = (ViewPager) view.findViewById(R.id.fragmentPager);
		nextButton = (RelativeLayout) view.findViewById(R.id.nextRippleView);
		skipButton = (RelativeLayout) view.findViewById(R.id.skipRippleView);
		indicatorGroup = (RadioGroup) view.findViewById(R.id.navigationGroup);
		footerLayout = (RelativeLayout) view.findViewById(R.id.footerRelativeLayout);
		backgroundLayout = (RelativeLayout) view.findViewById(R.id.backgroundRelativeLayout);
	}

	@Override
	protected void setupViews() {
		// createPages must run first because it fills pageColors, which the next line reads.
		pages = createPages();
		setStatusBarColor(pageColors[0]);
		// Adds one dot per index below the last page's index: four dots for five pages.
		updateIndicators(pages.get(pages.size() - 1).getIndex());

		pagerAdapter = new ProgressPagerAdapter(getChildFragmentManager(), pages, navigation);
		pageListener = new PageListener();
		// The listener is attached before setAdapter. selectPage then syncs the background and dot
		// with the initial item, which gets no onPageSelected call.
		pager.addOnPageChangeListener(pageListener);
		pager.setAdapter(pagerAdapter);
		pageListener.selectPage(pager.getCurrentItem());

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int nextItemPosition = pager.getCurrentItem() + 1;
				// On the last page the click does nothing.
				if (nextItemPosition < pages.size()) {
					pager.setCurrentItem(nextItemPosition, false);
					pageListener.selectPage(nextItemPosition);
				}
			}
		});

		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int lastItemPosition = pages.size() - 1;
				// Always a valid index because createPages returns a non-empty list.
				pager.setCurrentItem(lastItemPosition, false);
				pageListener.selectPage(lastItemPosition);
			}
		});
	}

	protected List<ProfileListener> createPages() {
		// Five colors, one per page below and in the same order; adding a page needs a matching
		// color here.
		pageColors = new int[5];
		pageColors[0] = getResources().getColor(R.color.tutorial_p1_bg);
		pageColors[1] = getResources().getColor(R.color.tutorial_p2_bg);
		pageColors[2] = getResources().getColor(R.color.tutorial_p3_bg);
		pageColors[3] = getResources().getColor(R.color.tutorial_p4_bg);
		pageColors[4] = getResources().getColor(R.color.tutorial_p5_bg);

		List<ProfileListener> pages = new ArrayList<>();
		pages.add(new ProfileListener(R.drawable.tutorial_p_1_img, 0, R.string.tutorial_p1_text,
				R.color.tutorial_p1_bg, R.color.tutorial_p1_bg));
		pages.add(new ProfileListener(R.drawable.tutorial_p_2_img, 1, R.string.tutorial_p2_text,
				R.color.tutorial_p2_bg, R.color.tutorial_p2_bg));
		pages.add(new ProfileListener(R.drawable.tutorial_p_3_img, 2, R.string.tutorial_p3_text,
				R.color.tutorial_p3_bg, R.color.tutorial_p3_bg));
		pages.add(new ProfileListener(R.drawable.tutorial_p_4_img, 3, R.string.tutorial_p4_text,
				R.color.tutorial_p4_bg, R.color.tutorial_p4_bg));
		// The last page has a transparent image and text resource 0, which makes
		// TutorialPageFragment hide its text.
		pages.add(new ProfileListener(android.R.color.transparent, 4, 0, R.color.tutorial_p5_bg,
				R.color.tutorial_p5_bg));
		return pages;
	}

	/**
	 * size is a count of dots. The buttons are disabled so they only display progress, and their
	 * radio drawable is removed in favour of the white background drawable.
	 */
	protected void updateIndicators(int size) {
		int smallIndent = getActivity().getResources().getDimensionPixelSize(R.dimen.indent_small);
		int rbSize = getActivity().getResources().getDimensionPixelSize(R.dimen.indent_xmedium);
		for (int i = 0; i < size; i++) {
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(rbSize, rbSize);
			layoutParams.leftMargin = smallIndent;
			layoutParams.rightMargin = smallIndent;

			RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(
					R.layout.radio_button, null, false);
			radioButton.setButtonDrawable(null);
			radioButton.setBackgroundResource(R.drawable.radio_button_drawable_white);
			radioButton.setEnabled(false);
			indicatorGroup.addView(radioButton, layoutParams);
		}
	}

	@Override
	public void navigateBack() {
		getActivity().finish();
	}

	@Override
	public String getScreenName() {
		return "Tuturial";
	}
}
