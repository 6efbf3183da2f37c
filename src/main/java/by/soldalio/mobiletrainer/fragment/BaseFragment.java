/*
 * Common base for the app's screens. It inflates the subclass layout, optionally under a theme,
 * then runs bindViews from onViewCreated and setupViews from onActivityCreated, so subclasses find
 * their views before wiring them. While started it is registered with the default EventBus. It
 * also colors the status bar from a color resource, prepares the shared toolbar, and reports
 * screen views to a static analytics Tracker without repeating the same name twice in a row. The
 * host supplies Navigation through setNavigation and onDestroyView clears it, so toolbar and
 * navigation calls need it set first.
 */
package by.soldalio.mobiletrainer.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import by.soldalio.mobiletrainer.BaseApplication;

import com.google.android.gms.analytics.Tracker;
import com.smartfit.personaltrainer.R;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    /**
     * Shared by all instances and refreshed from the application on every onCreateView.
     */
    private static Tracker tracker;

    /**
     * Last screen name sent, shared by all fragments, so a name equal to the previous one is not
     * sent again.
     */
    private static String screenName = null;

    protected Toolbar toolbar;
    protected View toolbarShadow;
    protected BaseFragment.Navigation navigation;

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    /**
     * @return theme applied to the inflated layout when positive; -1 for none
     */
    protected int getThemeRes() {
        return -1;
    }

    public boolean hasNavigation() {
        return navigation != null;
    }

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Gives every subclass at least one EventBus subscriber method, so the register call in
     * onStart has a handler even when a subclass handles no events.
     */
    @SuppressWarnings("unused")
    public void onEvent(Object event) {
    }

    protected abstract void bindViews(View view);

    /**
     * @return name of the screen used for analytics, or null
     */
    public String getScreenName() {
        return null;
    }

    /**
     * Subclasses return a color resource; any value below 1, such as the default -1, leaves the
     * status bar unchanged.
     */
    protected int getStatusBarColorRes() {
        return -1;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBarColor(int color) {
        // Coloring the status bar needs API 21 or higher; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void applyStatusBarColorRes(int colorRes) {
        if (colorRes >= 1) {
            setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    protected void applyStatusBarColor() {
        applyStatusBarColorRes(getStatusBarColorRes());
    }

    protected void setToolbarShadowVisible(boolean visible) {
        // toolbarShadow is found by setupToolbar, which must have run with a non-null toolbar
        // first.
        toolbarShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears menu items left by a previous screen, resets the background, shows the shadow and
     * sets OVER mode; a null toolbar is only stored. navigation must be set whenever the toolbar
     * is non-null.
     */
    public void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;

        if (toolbar != null) {

            toolbar.getMenu().clear();

            this.toolbar.setBackgroundResource(R.color.primary);

            ViewGroup parent = (ViewGroup) this.toolbar.getParent();
            // The shadow is looked up under the toolbar's parent, which must contain a view with
            // the id toolbarShadow.
            toolbarShadow = parent.findViewById(R.id.toolbarShadow);
            setToolbarShadowVisible(true);
            navigation.setToolbarMode(Navigation.ToolbarMode.OVER);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseApplication app = (BaseApplication) getActivity().getApplication();
        BaseFragment.setTracker(BaseApplication.getTracker());

        View view = null;
        try {
            // A positive getThemeRes wraps the activity in that theme before inflating; if
            // inflation throws, the activity is finished and null is returned.
            view = getThemeRes() > 0 ? inflater.cloneInContext(new ContextThemeWrapper(getActivity(), getThemeRes())).inflate(getLayoutId(), container, false)
                    : inflater.inflate(getLayoutId(), container, false);
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
            getActivity().finish();
        }
        // Tracking runs even when inflation failed.
        trackScreen(getScreenName());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        applyStatusBarColor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on hasNavigation returns false until setNavigation is called again.
        navigation = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    public void navigateBack() {
        navigation.showFragment(this);
    }

    /**
     * Repeats the status bar and tracking steps of view creation; tracking sends nothing if this
     * screen was the last one sent.
     */
    public void applyScreenStyle() {
        applyStatusBarColor();
        trackScreen(getScreenName());
    }

    private static void setTracker(Tracker t) {
        tracker = t;
    }

    public static void trackScreen(String screenName) {
        // Example: tracking A, then A again, then B sends A once and B once; a null name or a
        // missing tracker sends nothing.
        if (screenName != null && !screenName.equals(BaseFragment.screenName) && tracker != null) {
            Log.i("Analytics", "Setting screen name: " + screenName);

            storeScreenName(screenName);

            tracker.setScreenName(screenName);
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }

    private static void storeScreenName(String name) {
        BaseFragment.screenName = name;
    }

    public interface Navigation {

        /**
         * setupToolbar sets OVER; fragments with their own toolbar, such as ArticleFragment,
         * switch to OVERLAP.
         */
        public enum ToolbarMode {
            OVER, OVERLAP
        }

        public void showFragment(BaseFragment fragment);

        /**
         * @param intent      intent used for starting new activity
         * @param isForResult flag passed along with the intent
         */
        public void startActivityIntent(Intent intent, boolean isForResult);

        /**
         * @param cls  class of the fragment
         * @param args arguments for the fragment
         */
        public void openFragment(Class<? extends BaseFragment> cls, Bundle args);

        /**
         * @param cls       class of the fragment
         * @param addToBackstack
         * @param args      arguments for the fragment
         */
        public void replaceFragment(Class<? extends BaseFragment> cls, boolean addToBackstack, Bundle args);

        void goBack();

        void clearBackStack();

        public void setToolbarMode(BaseFragment.Navigation.ToolbarMode toolbarMode);

        public void setToolbar(Toolbar toolbar);
    }
}
