/*
 * Supplies one MuscleGroupFragment page per muscle group template, titled with the muscle group's
 * name and an "n/total" counter. Each new fragment receives the template id and its page index as
 * arguments. When a program is given, it also receives the ids of the page's templates whose
 * exercises the program already uses. Fragments are kept by position in the fragments array. On
 * construction, fragments restored by the FragmentManager return to their slots by their saved
 * "page" argument, and the array is then reached by getFragment and refreshFirstPage.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseTemplate;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupTemplate;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.fragment.MuscleGroupFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProgramPagerAdapter extends FragmentStatePagerAdapter {

    protected List<MuscleGroupTemplate> muscleGroups;
    protected BaseFragment.Navigation listener;
    /**
     * One slot per page; a slot stays null until it is restored or getItem builds its fragment.
     */
    protected MuscleGroupFragment[] fragments;

    /**
     * May be null, in which case new pages get no preselected ids.
     */
    protected Program program;

    public ProgramPagerAdapter(FragmentManager fm, List<MuscleGroupTemplate> muscleGroups, BaseFragment.Navigation listener, Program program) {
        super(fm);
        this.muscleGroups = muscleGroups;
        this.listener = listener;
        // Slots are indexed by page position. Restored fragments fill them by their saved page
        // index.
        fragments = new MuscleGroupFragment[muscleGroups.size()];
        this.program = program;

        // reattach fragments already held by the fragment manager
        List<Fragment> restoredFragments = fm.getFragments();
        if (restoredFragments != null) {
            for (int i = 0; i < restoredFragments.size(); i++) {
                Fragment f = restoredFragments.get(i);
                if (f instanceof MuscleGroupFragment && f.getArguments() != null) {
                    // Defaults to -1, so a fragment without a page argument fails the range check
                    // and is not stored.
                    int page = f.getArguments().getInt("page", -1);
                    // Also drops fragments whose saved page no longer fits the current number of
                    // templates.
                    if (page >= 0 && page < fragments.length) {
                        fragments[page] = (MuscleGroupFragment) f;
                        fragments[page].setNavigation(listener);
                    }
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        MuscleGroupFragment f;
        // A cached fragment is reused only while it still has a navigation listener; otherwise a
        // replacement is built and stored in its slot.
        if (fragments[position] == null || !fragments[position].hasNavigation()) {
            f = new MuscleGroupFragment();
            Bundle args = new Bundle();
            args.putLong("muscleGroupTemplateId", muscleGroups.get(position).getId());
            args.putInt("page", position);
            f.setArguments(args);
            f.setNavigation(listener);
            if (program != null) {
                // The selection is computed once, when the fragment is built; reused fragments
                // keep theirs.
                f.setSelectedIds(getExerciseIdsForPage(position));
            }
            fragments[position] = f;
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
        // For example, the third page of five for a group named Back gets the title "Back 3/5".
        return muscleGroups.get(position).getMuscleGroup().getName().toString()
                + " " + Integer.toString(position + 1) + "/" + fragments.length;
    }

    public void refreshFirstPage(){
        // Does nothing until slot 0 has been filled by getItem or by the restore loop.
        if(fragments.length >= 1 && fragments[0] != null){
            fragments[0].refreshBindings();
        }
    }

    // ids of the page's exercise templates whose exercises are used in the program
    protected Set<Long> getExerciseIdsForPage(int position){
        // Collects the server id of every exercise on every day of every working week, then keeps
        // the ids of the page's templates whose exercise server id is in that set. For example, if
        // the program uses exercises a and b, and the page has template 7 for a and template 8 for
        // c, the result is {7}.
        Set<String> serverIds = new HashSet<>();
        for(WeekProgram wp :  program.getWorkingWeeks()){
            for(DayProgram dp : wp.getDays()){
                for(ExerciseProgram ep : dp.getExercisesProgram()){
                    serverIds.add(ep.getExercise().getServerId());
                }
            }
        }

        Set<Long> res = new HashSet<>();
        for(ExerciseTemplate et : muscleGroups.get(position).getExercisesTemplate()){
            if(serverIds.contains(et.getExerciseServerId())){
                res.add(et.getId());
            }
        }

        return res;
    }

    public MuscleGroupFragment getFragment(int position){
        // Returns null for a page that has not been built or restored.
        return fragments[position];
    }
}
