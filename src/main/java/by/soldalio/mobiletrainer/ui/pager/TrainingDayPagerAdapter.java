/*
 * Supplies the pages of a training week: an optional WeekDescriptionFragment at position 0,
 * followed by one TrainingDayFragment per DayProgram. isIntroSkipped decides once, in the
 * constructor, whether the description page exists, and stores the result in titleOffset, which
 * shifts every day index so that page p shows days[p - titleOffset]. Fragments are cached by page
 * position and restored from the FragmentManager on construction. indexOfPage and updateItemAt
 * later reach the cached day pages to scroll them. PageListener carries events from the day
 * fragments back to the caller.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.fragment.TrainingDayFragment;
import by.soldalio.mobiletrainer.fragment.WeekDescriptionFragment;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class TrainingDayPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Callbacks given to each TrainingDayFragment that getItem builds, through setPageListener.
     */
    public interface PageListener{
        public void onRefresh();
        public void onExerciseOpened(String message, int position);
        public void onDaySelected(int position);
        public void onFinish();
        public void onBack();
    }

    private Context context;

    private List<DayProgram> days;
    protected BaseFragment.Navigation listener;
    private BaseFragment[] fragments;
    private long programId;
    private int titleResId;
    private PageListener dayListener;

    // 1 when a week description page precedes the training days
    private int titleOffset = 0;

    public TrainingDayPagerAdapter(FragmentManager fm, Context context, List<DayProgram> trainingDays, BaseFragment.Navigation listener, long programId, PageListener dayListener) {
        super(fm);
        // Must be set before the array is sized, because the description page needs one extra
        // slot.
        titleOffset = isIntroSkipped() ? 0:1;
        titleResId = R.string.training_day_template_small;
        this.programId = programId;
        this.context = context;
        this.days = trainingDays;
        this.listener = listener;
        // For example, 5 days with a description page give 6 slots, with pages 1 to 5 holding days
        // 0 to 4.
        fragments = new BaseFragment[days.size()+titleOffset];

        // reattach fragments already held by the fragment manager
        List<Fragment> restoredFragments = fm.getFragments();
        if (restoredFragments != null) {
            for (int i = 0; i < restoredFragments.size(); i++) {
                Fragment f = restoredFragments.get(i);
                int page = -1;
                if (f instanceof WeekDescriptionFragment) {
                    // A restored description fragment is kept only if the description page still
                    // exists.
                    page = titleOffset == 1 ? 0 : -1;
                } else if (f instanceof TrainingDayFragment && f.getArguments() != null) {
                    page = f.getArguments().getInt("dayPosition", -1);
                    // A day fragment saved at a position that now belongs to the description page
                    // is dropped.
                    if (page < titleOffset) {
                        page = -1;
                    }
                }
                // Restored fragments are stored at their own page position; those outside the
                // page range are not stored.
                if(page >= 0 && page < days.size()+titleOffset) {
                    fragments[page] = (BaseFragment) f;
                    fragments[page].setNavigation(listener);
                }
            }
        }
        // Restored fragments do not receive this listener; only fragments built by getItem get it.
        this.dayListener = dayListener;
    }

    private boolean isIntroSkipped(){
        // The intro counts as skipped whenever Settings.isStartWeek is true. Otherwise it is
        // skipped when the current program has no target, or when the user is male and the
        // target's server id is "target_men_weightloss".
        boolean introSkipped = true;
        Settings settings = Settings.getInstance();
        if(!Settings.isStartWeek()){
            ProgramService programService = DbServiceManager.getInstance().getService(ProgramService.class);
            Program program = programService.getCurrentProgram();
            introSkipped =  (program.getTarget() == null ||
                    (settings.getSex() == Template.Sex.MALE && program.getTarget().getServerId().equals("target_men_weightloss")));
        }
        return introSkipped;
    }

    // returns the first training day page that scrolled to its next item, or -1
    public int indexOfPage(ViewPager pager){
        int position = titleOffset;
        // Starting at titleOffset means only day slots are cast to TrainingDayFragment. Empty
        // slots are passed over, and scrollToNextHitch runs on each cached day page in order until
        // one returns true.
        for(; position < fragments.length; position++){
            if(fragments[position] != null && ((TrainingDayFragment)fragments[position]).scrollToNextHitch(pager, position)){
                return position;
            }
        }
        return -1;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment f;
        if (fragments[position] == null || !fragments[position].hasNavigation()) {
            // Position 0 is the description page only when titleOffset is 1.
            if(position == 0 && titleOffset == 1){
                f = new WeekDescriptionFragment();
                Bundle args = new Bundle();
                args.putLong("programId", programId);
                f.setArguments(args);
                f.setNavigation(listener);
                fragments[position] = f;
            }else {
                f = new TrainingDayFragment();
                Bundle args = new Bundle();
                // With titleOffset 1, page 3 loads days.get(2); dayPosition stores the page
                // position, which the constructor reads back when restoring.
                args.putLong("trainingDayId", days.get(position-titleOffset).getId());
                args.putInt("dayPosition", position);
                f.setArguments(args);
                f.setNavigation(listener);
                ((TrainingDayFragment)f).setPageListener(dayListener);
                fragments[position] = f;
            }
        } else {
            f = fragments[position];
        }
        return f;
    }

    public void updateItemAt(int pagePosition, int exerciseIndex) {
        // Does nothing if the page has no cached fragment; the cast expects pagePosition to be a
        // day page.
        if(fragments[pagePosition] != null){
            ((TrainingDayFragment) fragments[pagePosition]).scrollToItem(exerciseIndex);
        }

    }

    @Override
    public int getCount() {
        return days.size()+titleOffset;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Day titles count from 1 in both layouts: with a description page, page 1 gives 1 (1 +
        // 0); without one, page 0 gives 1 (0 + 1).
        return position == 0 && titleOffset == 1 ? context.getString(R.string.training_day_template_description_small) : context.getString(titleResId, position + (titleOffset == 1 ? 0:1));
    }

    public void clearFragments() {
        // Clears only the cached references, so the next getItem builds new fragments; fragments
        // held by the FragmentManager are not removed here.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = null;
        }
    }

}
