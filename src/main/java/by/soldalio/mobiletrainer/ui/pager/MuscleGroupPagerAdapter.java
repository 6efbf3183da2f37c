/*
 * Provides one ExercisesFragment page per muscle group, titled with the group's name. Each new
 * fragment carries the group's server id under "muscleGroupId" and gets the navigation listener.
 * On construction, fragments the FragmentManager already holds from a saved state are matched to
 * pages by that id and given the current listener. getItem hands back a matched fragment while it
 * still has a listener.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import by.soldalio.mobiletrainer.dao.model.MuscleGroup;
import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.fragment.ExercisesFragment;

import java.util.List;

public class MuscleGroupPagerAdapter extends FragmentStatePagerAdapter {

    protected List<MuscleGroup> muscleGroups;
    protected BaseFragment.Navigation listener;
    /**
     * One slot per page, filled only by the restore loop in the constructor.
     */
    protected ExercisesFragment[] fragments;

    public MuscleGroupPagerAdapter(FragmentManager fm, List<MuscleGroup> muscleGroups, BaseFragment.Navigation listener) {
        super(fm);
        this.muscleGroups = muscleGroups;
        this.listener = listener;
        // Slots are indexed by page position. Restored fragments fill the slot of the page whose
        // muscle group matches their "muscleGroupId" argument.
        fragments = new ExercisesFragment[muscleGroups.size()];

        // reattach fragments already held by the fragment manager
        List<Fragment> restoredFragments = fm.getFragments();
        if (restoredFragments != null) {
            for (int i = 0; i < restoredFragments.size(); i++) {
                Fragment f = restoredFragments.get(i);
                // Only ExercisesFragments that have arguments can be matched; other fragments are
                // ignored.
                if (f instanceof ExercisesFragment && f.getArguments() != null) {
                    String id = f.getArguments().getString("muscleGroupId");
                    // Every page whose group has the same server id receives this fragment; if
                    // groups 1 and 3 share an id, both slots point to it.
                    for (int k = 0; k < muscleGroups.size(); k++) {
                        if (id != null && id.equals(muscleGroups.get(k).getServerId())) {
                            fragments[k] = (ExercisesFragment) f;
                            fragments[k].setNavigation(listener);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment f;
        // Builds a fresh fragment when the slot is empty or its fragment has no navigation
        // listener.
        if (fragments[position] == null || !fragments[position].hasNavigation()) {
            f = new ExercisesFragment();
            Bundle args = new Bundle();
            args.putString("muscleGroupId", muscleGroups.get(position).getServerId());
            f.setArguments(args);
            f.setNavigation(listener);
        } else {
            f = fragments[position];
        }
        return f;
    }

    @Override
    public int getCount() {
        return muscleGroups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the group's name converted to a String.
        return muscleGroups.get(position).getName().toString();
    }

}
