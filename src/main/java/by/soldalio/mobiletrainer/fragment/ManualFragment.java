/*
 * Shows a six-slide walkthrough in a ViewPager with a row of radio-button dots that follows
 * whichever slide is past the halfway point of a swipe. setupViews builds the slides, adds one
 * radio button per slide, attaches the adapter and page transformer, and checks the first dot. The
 * inner listener remembers the page where a drag began and the page the dots show, and moves the
 * dot when the scroll offset crosses 0.5 in either direction. Tapping the close area finishes the
 * host activity.
 */
package by.soldalio.mobiletrainer.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import by.soldalio.mobiletrainer.callback.PageChangeAdapter;
import by.soldalio.mobiletrainer.model.ListItem;
import by.soldalio.mobiletrainer.program.RadioGroupHelper;
import by.soldalio.mobiletrainer.ui.pager.ManualPagerAdapter;
import by.soldalio.mobiletrainer.view.transform.PageTransformer;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class ManualFragment extends BaseFragment {

    protected ViewPager viewPager;
    protected ManualPagerAdapter adapter;
    protected RelativeLayout closeView;
    protected RadioGroup pageIndicator;

    /**
     * Each ListItem pairs an index with a picture, a header and a text resource. selectPage uses
     * that index to pick the radio button, so the indices must run 0 to 5 in the same order as the
     * buttons added for each slide.
     */
    private List<ListItem> createSlides() {
        List<ListItem> slides = new ArrayList<>();
        slides.add(new ListItem(0, R.drawable.manual_screen_1, R.string.manual_1_header, R.string.manual_1_text));
        slides.add(new ListItem(1, R.drawable.manual_screen_2, R.string.manual_2_header, R.string.manual_2_text));
        slides.add(new ListItem(2, R.drawable.manual_screen_3, R.string.manual_3_header, R.string.manual_3_text));
        slides.add(new ListItem(3, R.drawable.manual_screen_4, R.string.manual_4_header, R.string.manual_4_text));
        slides.add(new ListItem(4, R.drawable.manual_screen_5, R.string.manual_5_header, R.string.manual_5_text));
        slides.add(new ListItem(5, R.drawable.manual_screen_6, R.string.manual_6_header, R.string.manual_6_text));
        return slides;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manual;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar is put in overlap mode, hidden and drawn without a shadow, so no part of the
        // bar is shown above the slides.
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        this.toolbar.setVisibility(View.GONE);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.fragmentPager);
        closeView = (RelativeLayout) rootView.findViewById(R.id.closeRippleView);
        pageIndicator = (RadioGroup) rootView.findViewById(R.id.navigationGroup);
    }

    @Override
    protected void setupViews() {
        List<ListItem> slides = createSlides();
        // One radio button is added per slide before the pager is set up, so selectPage(0) below
        // finds a child at index 0.
        RadioGroupHelper.addRadioButtons(getActivity(), pageIndicator, slides.size());
        adapter = new ManualPagerAdapter(getActivity(), slides);
        PageChangeListener pageChangeListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new PageTransformer());
        // Checks the first dot directly, because no scroll callback has run yet for the starting
        // page.
        pageChangeListener.selectPage(0);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_color;
    }

    @Override
    public String getScreenName() {
        return "Manual";
    }

    /**
     * currentPage is the page shown when the current drag started, and selectedPage is the page
     * whose dot is checked now. Both are reset whenever a new drag starts.
     */
    private class PageChangeListener extends PageChangeAdapter {
        protected int currentPage = 0;
        protected int selectedPage = 0;

        /**
         * Used while the user drags toward the previous page, where the offset runs from 0 at that
         * page to 1 at currentPage. From page 3, an offset of 0.4 gives a diff of -0.1 and checks
         * dot 2. Moving back to 0.6 gives 0.1 and restores dot 3. The equality tests make each
         * switch fire once per crossing.
         */
        private void handleSwipeBack(float positionOffset) {
            float diff = positionOffset - 0.5f;
            boolean swipeBack = diff < 0 && selectedPage == currentPage;
            boolean cancellingSwipeBack = diff > 0 && selectedPage != currentPage;

            if (swipeBack) {
                selectedPage = currentPage - 1;
                selectPage(selectedPage);
            }

            if (cancellingSwipeBack) {
                selectedPage = currentPage;
                selectPage(selectedPage);
            }
        }

        /**
         * Mirror of handleSwipeBack for dragging toward the next page. From page 3, an offset of
         * 0.7 gives a diff of -0.2 and checks dot 4. Dropping back to 0.3 gives 0.2 and restores
         * dot 3.
         */
        private void handleSwipeForward(float positionOffset) {
            float diff = 0.5f - positionOffset;
            boolean cancellingSwipeForward = diff > 0 && selectedPage != currentPage;
            boolean swipeForward = diff < 0 && selectedPage == currentPage;

            if (cancellingSwipeForward) {
                selectedPage = currentPage;
                selectPage(selectedPage);
            }

            if (swipeForward) {
                selectedPage = currentPage + 1;
                selectPage(selectedPage);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ListItem fromPage = adapter.getItem(position);
            // toPage is clamped to the last index. With six slides at position 5, both lookups
            // return item 5, so the equal-index check below ends the call.
            ListItem toPage = adapter.getItem(Math.min(position + 1, adapter.getCount() - 1));

            // A zero pixel offset means the pager rests exactly on a page, so settled positions
            // never move the dot.
            if (fromPage.getIndex() == toPage.getIndex() || positionOffsetPixels == 0) {
                return;
            }

            // position is the left page of the pair in view. It falls below currentPage only while
            // dragging back toward the previous slide.
            if (position < currentPage) {
                handleSwipeBack(positionOffset);
            } else {
                handleSwipeForward(positionOffset);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // Only the dragging state is handled. The start page is captured when the
                    // finger begins a drag, and settling or idle states leave the tracking values
                    // unchanged.
                    currentPage = viewPager.getCurrentItem();
                    selectedPage = currentPage;
            }
        }

        /**
         * Maps the adapter position to the item's own index and checks that radio button. The
         * RadioGroup then unchecks the button that was checked before.
         */
        public void selectPage(int page) {
            ListItem pageItem = adapter.getItem(page);
            ((RadioButton) pageIndicator.getChildAt(pageItem.getIndex())).setChecked(true);
        }
    }
}
