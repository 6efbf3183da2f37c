/*
 * Base activity that stacks BaseFragment screens in the container view, adding each one on top of
 * the previous one rather than replacing it. Every fragment is tagged with its class name and
 * hash, and its back-stack entry gets the same name, so findFragmentByTag can map any entry back
 * to its fragment. Only the top fragment stays visible: lower ones are hidden after each add and
 * shown again when the one above is popped. Back presses go to the top fragment's navigateBack, or
 * to onRootBackPressed when there is at most one entry. Subclasses supply the first screen through
 * loadContent.
 */
package by.soldalio.mobiletrainer.activity.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.program.ImageLoader;

import com.smartfit.personaltrainer.R;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements BaseFragment.Navigation {

	protected ViewGroup container;
	protected Toolbar toolbar;
	protected String logTag;

	public BaseActivity() {
		// getClass returns the runtime subclass, so log lines carry its name.
		this.logTag = this.getClass().getSimpleName();
	}

	protected String getFragmentTag(Fragment fragment) {
		// The same string is used as the back-stack entry name, which is how an entry's fragment
		// is found again.
		return fragment.getClass().getSimpleName() + "_" + fragment.hashCode();
	}

	// hides the fragment below the top of the back stack after the given delay
	protected void hidePreviousFragmentDelayed(long delay) {
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				// Needs two entries. With three, the entry at index 1 is hidden and the top one at
				// index 2 stays visible.
				if (fragmentManager.getBackStackEntryCount() > 1) {
					ft.hide(fragmentManager.findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName()));
					ft.commit();
				}
			}
		}, delay);
	}

	@Override
	public void startActivityIntent(Intent intent, boolean isNeedFinish) {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_empty);
		// false clears the back stack, trims the image cache and finishes this activity; true
		// leaves it running under the new one.
		if (!isNeedFinish) {
			popAllBackStackEntries();
			ImageLoader.getInstance().trimCache();
			finish();
		}
	}

	@Override
	public void setToolbar(Toolbar toolbar) {
		//dummy
	}

	@Override
	public void setToolbarMode(BaseFragment.Navigation.ToolbarMode toolbarMode) {
		// The cast requires the container to sit in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
		switch (toolbarMode) {
			case OVER:
				// OVER pushes content below the toolbar by the theme's action bar height, or by 0
				// if that is unresolved; OVERLAP lets content run under the toolbar. The
				// TypedArray must be recycled after it is read.
				TypedArray actionbarSizeTypedArray = obtainStyledAttributes(new int[]{R.attr.actionBarSize});
				params.topMargin = actionbarSizeTypedArray.getDimensionPixelSize(0, 0);
				actionbarSizeTypedArray.recycle();
				break;
			case OVERLAP:
				params.topMargin = 0;
				break;
		}
		container.invalidate();
	}

	@Override
	public void showFragment(BaseFragment fragment) {
		// Makes the fragment under the top one visible again; the framework's back handling, not
		// this class's override, then pops the top entry.
		popTopFragment();
		super.onBackPressed();
	}

	@Override
	public void openFragment(Class<? extends BaseFragment> fragment, Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack is asynchronous, so the loop sees the unchanged stack; popping from index 0
		// inclusive already removes every entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack(getSupportFragmentManager().getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		replaceFragment(fragment, true, bundle);
	}

	protected void addFragment(Class<? extends BaseFragment> fragment, boolean addToBackStack, Bundle bundle) {
		addFragmentWithOptions(fragment, addToBackStack, bundle, true);
	}

	/**
	 * hidePrevious false keeps the fragment below visible. true hides it afterwards.
	 */
	protected void addFragmentWithOptions(Class<? extends BaseFragment> fragment, boolean addToBackStack, Bundle bundle, boolean hidePrevious) {
		try {
			// Needs a public no-arg constructor; any failure is logged and nothing is added.
			BaseFragment fragmentImpl = fragment.newInstance();
			fragmentImpl.setHasOptionsMenu(true);
			fragmentImpl.setArguments(bundle);
			// Navigation and toolbar are wired before the commit, so the fragment can use them
			// once it is created.
			fragmentImpl.setNavigation(this);

			fragmentImpl.setupToolbar(toolbar);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			String tag = getFragmentTag(fragmentImpl);

			ft.add(R.id.container, fragmentImpl, tag);

			if (addToBackStack) {
				ft.addToBackStack(tag);
			}

			ft.commit();


			if (hidePrevious) {
				hidePreviousFragmentDelayed(0);
			}
		} catch (Exception ex) {
			Log.e(logTag, Log.getStackTraceString(ex));
		}
	}

	@Override
	public void replaceFragment(final Class<? extends BaseFragment> fragment, final boolean addToBackStack, final Bundle bundle) {
		// Here this adds on top and hides the previous fragment; subclasses change how adding
		// works.
		addFragment(fragment, addToBackStack, bundle);
	}

	protected abstract void loadContent();

	protected int getLayoutId() {
		return R.layout.activity_main;

	}

	/**
	 * Default for a back press with at most one entry: close the activity.
	 */
	protected void onRootBackPressed() {
		finish();
	}

	protected void initViews() {
		container = (ViewGroup) findViewById(R.id.container);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	}

	protected void setupToolbar() {
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void goBack() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// getFragments may hold null slots, hence the check; each attached fragment gets every
		// result.
		for (Fragment frag : getSupportFragmentManager().getFragments()) {
			if (frag != null) {
				frag.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// With a count of 1 the root handling runs. With a count of 3 the top fragment decides,
		// and a top fragment that is not a BaseFragment ignores the press.
		if (fragmentManager.getBackStackEntryCount() <= 1) {
			onRootBackPressed();
		} else {
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
			if (fragment instanceof BaseFragment) {
				((BaseFragment) fragment).navigateBack();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must exist before setupToolbar runs and before any fragment is wired to the
		// toolbar.
		setContentView(getLayoutId());
		initViews();
		setupToolbar();
		// On recreation the FragmentManager has already restored the fragments, so they are
		// rewired instead of loaded again.
		if (savedInstanceState == null) {
			loadContent();
		} else {
			restoreFragments();
		}
	}

	/**
	 * Catch-all subscriber method that lets EventBus registration succeed; the events themselves
	 * are ignored.
	 */
	public void onEvent(Object object) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only between onStart and onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void clearBackStack() {

	}

	protected void restoreFragments() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			for (Fragment frag : fm.getFragments()) {
				// Points each fragment's navigation and toolbar at this activity instance and its
				// views.
				if (frag != null && frag instanceof BaseFragment) {
					BaseFragment fragment = (BaseFragment) frag;
					fragment.setNavigation(this);
					fragment.setupToolbar(toolbar);
				}
			}

			FragmentTransaction ft = fm.beginTransaction();
				// Hides every entry except the last; with three entries, those at indices 0 and 1.
				for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
					ft.hide(fm.findFragmentByTag(fm.getBackStackEntryAt(i).getName()));
				}
				ft.commit();

		} catch (Exception ex) {
			// Any failure is logged under "crash", and the rest of the restore is skipped.
			Log.e("crash", ex.getMessage(), ex);
		}
	}

	protected void popAllBackStackEntries() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			// The same asynchronous pop as in openFragment, without adding anything afterwards.
			for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
				fm.popBackStack(getSupportFragmentManager().getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception ex) {
			Log.e(logTag, Log.getStackTraceString(ex));
		}
	}

	protected void popTopFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// Pops nothing itself. It readies the fragment second from the top by restyling it, giving
		// it the toolbar and showing it, and needs two entries to do so.
		if (fm.getBackStackEntryCount() > 1) {
			Fragment fragment = fm.findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName());
			if (fragment instanceof BaseFragment) {
				BaseFragment baseFragment = (BaseFragment) fragment;
				baseFragment.applyScreenStyle();
				baseFragment.setupToolbar(toolbar);
			}

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.show(fragment);
			ft.commit();
		}
	}

	protected void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Does nothing when no view has focus or the focused view has no window token.
		if (getCurrentFocus() != null) {
			IBinder windowToken = getCurrentFocus().getWindowToken();
			if (windowToken != null) {
				inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
			}
		}
	}
}
