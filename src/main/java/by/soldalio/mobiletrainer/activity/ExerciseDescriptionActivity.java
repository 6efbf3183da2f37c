/*
 * Shows the description of one exercise or of a set of muscle groups, chosen from the launch
 * intent extras, in an activity without a drawer. loadContent maps the type extra to a fragment
 * and a bundle. BaseActivity's replaceFragment then goes through this class's addFragment, which
 * slides later fragments in over earlier ones. Returning activity results reload the global
 * Settings after the fragments have seen them.
 */
package by.soldalio.mobiletrainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import by.soldalio.mobiletrainer.activity.drawer.BaseActivity;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.fragment.DictionaryFragment;
import by.soldalio.mobiletrainer.fragment.ExerciseDescriptionFragment;
import by.soldalio.mobiletrainer.model.Settings;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;

public class ExerciseDescriptionActivity extends BaseActivity {

	@Override
	public void setToolbar(Toolbar toolbar) {
		// The back arrow goes through onBackPressed, so the top fragment's navigateBack handles
		// it.
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void addFragment(Class<? extends BaseFragment> fragment, boolean addToBackStack, Bundle bundle) {
		try {
			BaseFragment fragmentImpl = fragment.newInstance();
			fragmentImpl.setHasOptionsMenu(true);
			fragmentImpl.setArguments(bundle);
			fragmentImpl.setNavigation(this);

			fragmentImpl.setupToolbar(toolbar);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			String tag = getFragmentTag(fragmentImpl);

			// The first fragment appears without animation; only later ones slide in.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_down, R.anim.slide_out_down);
			}
			ft.add(R.id.container, fragmentImpl, tag);


			if (addToBackStack) {
				ft.addToBackStack(tag);
			}

			ft.commit();

			// Hides the fragment that is now second from the top once the posted task runs.
			hidePreviousFragmentDelayed(0);

		} catch (Exception ex) {
			Log.e(logTag, Log.getStackTraceString(ex));
		}
	}

	@Override
	protected void loadContent() {
		String exerciseType = getIntent().getStringExtra("exerciseType");
		String serverId = getIntent().getStringExtra("serverId");
		boolean isHitch = getIntent().getBooleanExtra("ARG_HITCH", false);
		// valueOf throws when the extra is missing or names no TypeModel constant.
		WarmUpHitch.TypeModel type = WarmUpHitch.TypeModel.valueOf(exerciseType);
		Bundle bundle = new Bundle();
		switch (type) {
			case EXERCISE:
				bundle.putString("exerciseServerId", serverId);
				replaceFragment(ExerciseDescriptionFragment.class, true, bundle);
				break;
			case MUSCLE_GROUP:
				// A constant matched by neither case adds no fragment.
				openMuscleGroup(serverId, isHitch);
		}
		BaseFragment.trackScreen("Description");
	}

	private void openMuscleGroup(String groupServerId, boolean isHitch) {

		Bundle bundle = new Bundle();
		bundle.putBoolean("ARG_HITCH", isHitch);
		// serverId must be non-null. An empty id falls back to the serverIdArray list extra: for
		// example, an empty id with a three-id list opens DictionaryFragment with three groups.
		if (!groupServerId.isEmpty()) {
			bundle.putStringArray("ARG_GROUPS_ARRAY", new String[]{groupServerId});
		} else {
			ArrayList<String> serverIdArrays = getIntent().getStringArrayListExtra("serverIdArray");
			bundle.putStringArray("ARG_GROUPS_ARRAY", serverIdArrays.toArray(new String[serverIdArrays.size()]));
		}

		replaceFragment(DictionaryFragment.class, true, bundle);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Runs after super has passed the result to the fragments, so their handling still sees
		// the old settings.
		Settings.getInstance().loadSettings();
	}
}
