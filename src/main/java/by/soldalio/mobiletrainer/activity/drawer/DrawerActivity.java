/*
 * Adds a navigation drawer to BaseActivity and switches the toolbar between a burger icon that
 * opens the drawer and a back arrow that calls onBackPressed. The root fragment gets the burger
 * with the drawer unlocked. Any fragment added over it gets the arrow with the drawer locked
 * closed, and going back to one entry restores the burger. When the drawer is open, a fragment
 * change waits for it to close before the new fragment is added.
 */
package by.soldalio.mobiletrainer.activity.drawer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.fragment.LeftMenuFragment;

import com.smartfit.personaltrainer.R;

public abstract class DrawerActivity extends BaseActivity {

	protected ActionBarDrawerToggle drawerToggle;
	protected DrawerLayout drawerLayout;

	/**
	 * The last mode applied to the toolbar; it starts true to match the drawer toggle built in
	 * setupToolbar.
	 */
	protected boolean burgerMode = true;


	@Override
	public void setToolbar(Toolbar toolbar) {
		boolean isBurger = burgerMode;
		// Flipping first makes applyNavigationMode see a mismatch. With burgerMode true, it
		// becomes false, then the apply call with true reruns the burger setup and sets it back to
		// true, so the current mode is always reapplied.
		burgerMode = !burgerMode;
		applyNavigationMode(toolbar, isBurger);
	}

	protected void applyNavigationMode(Toolbar toolbar, boolean isBurger) {
		// Does nothing when the requested mode is already applied. burgerMode holds the last
		// mode applied, and true means burger.
		if (burgerMode != isBurger) {
			if (isBurger) {
				// A new toggle is built each time so that it binds to the given toolbar.
				setupDrawerToggle(toolbar);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
				drawerToggle.setDrawerIndicatorEnabled(true);
				drawerToggle.syncState();
			} else {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
				drawerToggle.setDrawerIndicatorEnabled(false);
				drawerToggle.syncState();

				toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
				toolbar.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
			}
			burgerMode = isBurger;
		}
	}

	@Override
	public void showFragment(BaseFragment fragment) {
		// Two entries before the pop means only the root remains after it.
		if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
			applyNavigationMode(toolbar, true);
		}
		super.showFragment(fragment);
	}

	@Override
	public void openFragment(Class<? extends BaseFragment> fragment, Bundle bundle) {
		super.openFragment(fragment, bundle);
		applyNavigationMode(toolbar, true);
	}

	@Override
	protected void addFragment(Class<? extends BaseFragment> fragment, boolean addToBackStack, Bundle bundle) {
		// A non-empty stack means the new fragment is not the root, so it gets the back arrow.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			applyNavigationMode(toolbar, false);
		}

		try {
			BaseFragment fragmentImpl = fragment.newInstance();
			fragmentImpl.setHasOptionsMenu(true);
			fragmentImpl.setArguments(bundle);
			fragmentImpl.setNavigation(this);

			fragmentImpl.setupToolbar(toolbar);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			String tag = getFragmentTag(fragmentImpl);

			// Every add slides in, including the root.
			ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_down, R.anim.slide_out_down);
			ft.add(R.id.container, fragmentImpl, tag);

			if (addToBackStack) {
				ft.addToBackStack(tag);
			}

			ft.commit();

			hidePreviousFragmentDelayed(0);

		} catch (Exception ex) {
			Log.e(logTag, Log.getStackTraceString(ex));
		}
	}

	protected void setupDrawerToggle(Toolbar toolbar) {
		drawerToggle = new ActionBarDrawerToggle(
				this, /* host Activity */
				drawerLayout, /* DrawerLayout object */
				toolbar,
				R.string.drawer_open,  /* "open drawer" description */
				R.string.drawer_close  /* "close drawer" description */
		) {

			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
				hideKeyboard();
			}
		};

		// setDrawerListener holds a single listener, so the new toggle replaces the previous one.
		// The left_drawer fragment must be a LeftMenuFragment.
		drawerLayout.setDrawerListener(drawerToggle);

		((LeftMenuFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer)).setNavigation(this);
	}

	@Override
	public void replaceFragment(final Class<? extends BaseFragment> fragment, final boolean addToBackStack, final Bundle bundle) {
		// With the drawer open, the add waits twice the short animation time so the drawer can
		// close first; for example 400 ms if that time is 200. With the drawer closed the delay is
		// 0.
		long delay = (drawerLayout.isDrawerOpen(Gravity.START)) ?
				2 * getResources().getInteger(android.R.integer.config_shortAnimTime) : 0;

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addFragment(fragment, addToBackStack, bundle);
			}
		}, delay);

		// Closing the drawer and setting the burger happen now; the posted addFragment may later
		// switch to the arrow.
		goBack();
		applyNavigationMode(toolbar, true);
	}

	@Override
	protected int getLayoutId() {
		// The layout must provide drawerLayout and left_drawer as well as container and toolbar.
		return R.layout.activity_main_drawer;
	}

	@Override
	protected void initViews() {
		super.initViews();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
	}

	@Override
	protected void setupToolbar() {
		// Replaces the base back-arrow setup. The toggle is built during onCreate, so the
		// lifecycle callbacks below can use it.
		setupDrawerToggle(toolbar);
	}

	@Override
	public void goBack() {
		// Guards against calls made before initViews has found the layout.
		if (drawerLayout != null) {
			drawerLayout.closeDrawers();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle must follow configuration changes and the post-create restore to keep its
		// icon in step with the drawer.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public void clearBackStack() {
		// Only closes the left drawer view.
		drawerLayout.closeDrawer(findViewById(R.id.left_drawer));
	}

}
