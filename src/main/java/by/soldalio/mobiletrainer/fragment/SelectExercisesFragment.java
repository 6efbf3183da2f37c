/*
 * Lets the user choose exercises for each muscle group of a training template, one ViewPager page
 * per group, then either builds a program at once or moves on to InputResultsFragment. setupViews
 * loads settings and services, then initFragment starts ExerciseLoader on a background thread,
 * which resolves the Template and posts setupPager to the UI thread. Paging forward and the OK
 * button both go through validateCurrentGroup, which moves the shared currentPage forward only for
 * a group with its required counts. On the last page submit uses collectSelectedExercises to
 * register every choice with ProgramGenerator and gather the ids that still need result input.
 */
package by.soldalio.mobiletrainer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.ui.pager.ProgramPagerAdapter;
import by.soldalio.mobiletrainer.dao.model.DefaultLimitingMaximum;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseTemplate;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupTemplate;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dialog.HitchHintDialog;
import by.soldalio.mobiletrainer.holder.IntHolder;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.program.ProgramGenerator;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.TargetService;
import by.soldalio.mobiletrainer.service.data.TemplateService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;
import by.soldalio.mobiletrainer.service.program.ExerciseWeightChecker;
import by.soldalio.mobiletrainer.service.program.SessionManager;
import by.soldalio.mobiletrainer.view.DialogBuilders.DialogBuilder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.smartfit.personaltrainer.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectExercisesFragment extends BaseFragment implements View.OnClickListener {
    protected ProgressBar progressBar;
    protected ViewPager viewPager;
    protected Toolbar selectExercisesToolbar;
    protected View okButton;
    protected PagerSlidingTabStrip tabStrip;

    protected Settings trainingPreferences;
    protected DbServiceManager serviceLocator;
    protected TemplateService templateService;
    protected ProgramService programService;
    protected ProgramPagerAdapter pagerAdapter;
    protected Template template;
    protected Program program;
    /**
     * Index of the group being validated; validateCurrentGroup moves it one step forward per
     * passing group and back on failure, and its value is posted on EventBus on resume and in
     * applyScreenStyle.
     */
    protected int currentPage = 0;
    /**
     * When true the change-exercise hint may appear and scheduleHintSave does nothing.
     */
    protected boolean showHint = false;

    private void initFragment() {
        showProgress();

        // A non-null programServerId means an existing program is being changed; otherwise
        // templateId picks the template.
        final String programServerId = getArguments().getString("programServerId");
        final long templateId = getArguments().getLong("templateId");
        showHint = getArguments().getBoolean("showHint");

        // template, program and pagerAdapter are set by this thread; setupPager, which attaches
        // the OK listener, runs only after they exist.
        new Thread(new ExerciseLoader(programServerId, templateId)).start();

        // The hint appears once: only while the stored flag is false, which is then set to true
        // and saved.
        if (showHint && !trainingPreferences.shouldShowChangeHint()) {
            final HitchHintDialog dialog = HitchHintDialog.newInstance(R.string.change_exercise_hint);
            dialog.show(getActivity().getSupportFragmentManager(), "");
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            trainingPreferences.setShowChangeHint(true);
            trainingPreferences.saveSettings();
        }
    }

    // Checks whether the exercise at startingIndex is repeated exactly count times in a row
    protected boolean hasConsecutiveExercise(int count, List<ExerciseTemplate> collection, int startingIndex) {
        // Trace for count 2 over A, A, B from index 0: the counter starts at 1 for the item
        // itself, index 1 matches and makes it 2, index 2 differs, so the result is true. Over A,
        // A, A the counter reaches 3 and the result is false; items before startingIndex are never
        // compared.
        int matchCounter = 1;
        String matchExerciseServerId = collection.get(startingIndex).getExercise().getServerId();

        while (true) {
            if (matchCounter <= count && startingIndex + matchCounter < collection.size()) {
                if (matchExerciseServerId.equals(collection.get(startingIndex + matchCounter).getExercise().getServerId())) {
                    matchCounter++;
                    continue;
                }
            }
            break;
        }

        return matchCounter == count;
    }

    /**
     * On success leaves currentPage one past the checked group, so repeated calls walk forward a
     * page at a time. When currentPage lies outside the group list it steps back by one and the
     * call passes.
     */
    private boolean validateCurrentGroup() {
        if (currentPage >= template.getMuscleGroupsTemplate().size() || currentPage < 0) {
            currentPage--;
            return true;
        }

        MuscleGroupTemplate groupTemplate = template.getMuscleGroupsTemplate().get(currentPage);
        MuscleGroupFragment groupFragment = pagerAdapter.getFragment(currentPage++);

        // Both the base and the isolation counts on the page must equal the template's required
        // counts exactly; too many fails like too few.
        if (groupTemplate.getRequiredBaseExerciseCount() != groupFragment.getBaseExercises().size() ||
                groupTemplate.getRequiredIsolationExerciseCount() != groupFragment.getIsolationExercises().size()) {
            // currentPage is restored and the pager scrolls back to the failing group before the
            // error dialog appears.
            viewPager.setCurrentItem(--currentPage, true);
            new DialogBuilder(getActivity())
                    .newBuilder()
                    .autoDismiss(true)
                    .title(R.string.exercises_select_error_not_selected_title)
                    .content(R.string.exercises_select_error_not_selected_description)
                    .positiveText(R.string.dialog_button_ok)
                    .show();
            return false;
        }

        return true;
    }

    private MaterialDialog createProgramDialog() {
        return new DialogBuilder(getActivity())
                .newBuilder()
                .cancelable(false)
                .title(R.string.input_results_create_program_dialog_title)
                .content(R.string.input_results_create_program_dialog_text)
                .progress(true, 0)
                .show();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_select_exercises;
    }

    @Override public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        setToolbarShadowVisible(false);
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        toolbar.setVisibility(View.GONE);
    }

    @Override protected void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.muscleGroupTemplateViewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerTabs);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        okButton = view.findViewById(R.id.okButton);
        selectExercisesToolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }

    /**
     * True when the exercise is not weighted or isLimitReached holds for it at this index; such
     * exercises get no result entry.
     */
    protected boolean needsNoResultInput(Exercise e, List<ExerciseTemplate> collection, int index) {
        return !e.getWeight() || isLimitReached(collection, e, index);
    }

    /**
     * Every base and isolation exercise of every group is registered with the cleared
     * ProgramGenerator in page order, whether or not its id is collected, and the generator sorts
     * them at the end. An id is collected only when the exercise needs result input; for women,
     * base exercises also need weight for females and isolation exercises are never collected.
     * Always returns true.
     */
    protected boolean collectSelectedExercises(List<Long> selectedExerciseIds) {
        ProgramGenerator programGenerator = ProgramGenerator.getInstance();
        programGenerator.clearExercises();

        for (int i = 0; i < template.getMuscleGroupsTemplate().size(); i++) {
            MuscleGroupFragment fragment = pagerAdapter.getFragment(i);

            List<ExerciseTemplate> baseExercises = fragment.getBaseExercises();

            for (int baseIndex = 0; baseIndex < baseExercises.size(); baseIndex++) {
                Exercise e = baseExercises.get(baseIndex).getExercise();

                if (!needsNoResultInput(e, baseExercises, baseIndex) && (!Settings.getInstance().isFemale() || e.getWeightForFemale())) {
                    selectedExerciseIds.add(e.getId());
                }

                programGenerator.registerExercise(e);
            }

            for (int isolationIndex = 0; isolationIndex < fragment.getIsolationExercises().size(); isolationIndex++) {
                Exercise e = fragment.getIsolationExercises().get(isolationIndex).getExercise();

                if (!needsNoResultInput(e, fragment.getIsolationExercises(), isolationIndex) && !Settings.getInstance().isFemale()) {
                    selectedExerciseIds.add(e.getId());
                }

                programGenerator.registerExercise(e);
            }
        }

        programGenerator.sortExercises();

        return true;
    }

    /**
     * Applies only when ExerciseWeightChecker disallows weight: the limit is reached when a
     * template limiting maximum with the same muscle group and type name has a performance index
     * equal to the run of this exercise starting here.
     */
    protected boolean isLimitReached(List<ExerciseTemplate> collection, Exercise exercise, int startingIndex){
        if(!(ExerciseWeightChecker.isWeightAllowed(exercise))) {
            for (DefaultLimitingMaximum maximum : template.getDefaultLimitingMaximum()) {
                if (maximum.getMuscleGroupServerId().equals(exercise.getMuscleGroupServerId()) && maximum.getTypeName().equals(exercise.getTypeName()) && (hasConsecutiveExercise(maximum.getPerformanceIndex(), collection, startingIndex)))
                    return true;
            }
        }
        return false;
    }

    /**
     * Settings and services are set up before initFragment because the hint check and the loader
     * thread use them.
     */
    @Override protected void setupViews() {
        trainingPreferences = Settings.getInstance();
        trainingPreferences.loadSettings();

        serviceLocator = DbServiceManager.getInstance();
        templateService = serviceLocator.getService(TemplateService.class);
        programService = serviceLocator.getService(ProgramService.class);
        initFragment();

        okButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
        selectExercisesToolbar.setTitle(R.string.exercises_select_title);

        // The back arrow appears only with more than one back stack entry.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            selectExercisesToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            selectExercisesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    goBack();
                }
            });
        } else {
            selectExercisesToolbar.setNavigationIcon(null);
        }
    }

    protected void goBack() {
        getActivity().onBackPressed();
        EventBus.getDefault().post(new IntHolder(-2));
    }

    protected void submit() {
        List<Long> selectedExerciseIds = new ArrayList<>();
        if (collectSelectedExercises(selectedExerciseIds)) {
            // With the listener removed, further taps do nothing while the program is built or the
            // next screen opens; applyScreenStyle attaches it again.
            okButton.setOnClickListener(null);

            // An empty list means no chosen exercise needs result input, so the program is
            // generated here without InputResultsFragment.
            if (selectedExerciseIds.isEmpty()) {
                final MaterialDialog progressDialog = createProgramDialog();
                final ProgramGenerator programGenerator = ProgramGenerator.getInstance();

                // The program being changed is saved as FAIL with its stream id cleared, and the
                // new one starts at its current week, reusing the old stream id.
                if (program != null) {
                    WeekProgramService weekProgramService = serviceLocator.getService(WeekProgramService.class);
                    int activeWeek = weekProgramService.getCurrentWeekIndex(program.getId());
                    String previousStreamId = program.getStreamId();
                    program.setStreamId("");
                    program.setStatus(Program.Status.FAIL);
                    programService.save(program);
                    programGenerator.startWithWeek(template, null, activeWeek, previousStreamId, getContext());
                } else {
                    programGenerator.startNewProgram(template, null, getContext());
                }

                // After 3000 ms the session and program cache are reset; if the fragment is
                // detached by then the runnable stops there, without dismissing the dialog or
                // opening TrainingProgramActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        SessionManager.getInstance().reset();
                        trainingPreferences.clearProgramCache();
                        if (getActivity() == null) {
                            return;
                        }

                        Intent intent = new Intent(getActivity(), TrainingProgramActivity.class);
                        progressDialog.dismiss();

                        EventBus.getDefault().post(new IntHolder(-2));
                        navigation.startActivityIntent(intent, false);
                    }
                }, 3000);

                TargetService targetService = serviceLocator.getService(TargetService.class);
                trackScreen(targetService.readByServerId(template.getTargetServerId()).getName().toString());
            } else {
                // The ids are unboxed into a long array for the bundle; the program server id
                // stays null when no existing program is being changed.
                long[] selectedExerciseIdsArray = new long[selectedExerciseIds.size()];

                for (int i = 0; i < selectedExerciseIds.size(); i++) {
                    selectedExerciseIdsArray[i] = selectedExerciseIds.get(i);
                }

                Bundle args = new Bundle();
                args.putLongArray(" exercisesIdsArray", selectedExerciseIdsArray);
                args.putLong(" templateId", template.getId());
                args.putString("programServerId", program != null ? program.getStreamId() : null);

                navigation.replaceFragment(InputResultsFragment.class, true, args);
                EventBus.getDefault().post(new IntHolder(-2));
                ImageLoader.getInstance().trimCache();
            }
        }
    }

    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override protected int getStatusBarColorRes() {
        return R.color.statusbar_red;
    }

    @Override public void applyScreenStyle() {
        super.applyScreenStyle();
        // Reposts the current page and reattaches the OK listener that submit removes.
        EventBus.getDefault().post(new IntHolder(currentPage));
        okButton.setOnClickListener(this);
    }

    @Override public String getScreenName() {
        return "Choose exercises";
    }

    @Override public void onClick(View v) {
        // On pages before the last, validation has already advanced currentPage, so the following
        // onPageSelected skips its loop. Example with three groups on page 0: currentPage becomes
        // 1, the pager shows page 1, and onPageSelected(1) keeps 1.
        if(v.getId() == R.id.okButton && validateCurrentGroup()) {
            if (viewPager.getCurrentItem() == template.getMuscleGroupsTemplate().size() - 1)
                submit();
            else
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    @Override public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new IntHolder(-2));
    }

    @Override public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new IntHolder(currentPage));
    }

    @Override public void onStop() {
        ImageLoader.getInstance().trimCache();
        super.onStop();
    }

    /**
     * Runs off the UI thread; it loads data and builds the adapter there and passes view work to
     * runOnUiThread, returning early when the fragment has no activity.
     */
    class ExerciseLoader implements Runnable {
        String programServerId;
        long templateId;

        public ExerciseLoader(String programServerId, long templateId) {
            this.programServerId = programServerId;
            this.templateId = templateId;
        }

        private void setupPager() {
            ImageLoader.getInstance().trimCache();

            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ExercisePageListener());
            // The offscreen limit equals the group count so no group page is dropped while the
            // user moves between them.
            viewPager.setOffscreenPageLimit(template.getMuscleGroupsTemplate().size());

            tabStrip.setViewPager(viewPager);

            okButton.setOnClickListener(SelectExercisesFragment.this);

            hideProgress();

            scheduleHintSave();
        }

        private void scheduleHintSave() {
            // Runs only while the select-exercises hint flag is false and showHint is off: after
            // 300 ms the first page is refreshed and the flag is saved as true.
            if (!trainingPreferences.shouldShowSelectExercisesHint() && !showHint) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        pagerAdapter.refreshFirstPage();
                        trainingPreferences.setShowSelectExercisesHint(true);
                        trainingPreferences.saveSettings();
                    }
                }, 300);
            }
        }

        /**
         * autoDismiss is off, so the OK callback dismisses the dialog itself before going back.
         */
        protected void showNoChangeError(){
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    MaterialDialog.ButtonCallback onOkListener = new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    };
                    new DialogBuilder(getContext())
                            .newBuilder()
                            .autoDismiss(false)
                            .title(R.string.update_error_no_change_exercise)
                            .positiveText(android.R.string.ok)
                            .callback(onOkListener)
                            .show();
                }
            });
        }

        @Override public void run() {
            if (programServerId != null) {
                program = programService.readByServerId(programServerId);
                // The template is matched by the program's sex, experience, target, priority and
                // the number of days in its first working week.
                template = templateService.read(Template.Sex.valueOf(program.getSexStr()), program.getExistExperience(), program.getTargetServerId(), program.getWorkingWeeks().get(0).getDays().size(), program.getPriorityServerId());
            } else {
                template = templateService.readById(templateId);
            }

            // Without a template the pager is never built, so the progress bar stays visible and
            // setupPager never attaches the OK listener.
            if(template == null){
                showNoChangeError();
                return;
            }

            SessionManager.getInstance().setTemplate(template);

            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Built on this thread with program, which stays null when a template id was given.
            pagerAdapter = new ProgramPagerAdapter(getChildFragmentManager(), template.getMuscleGroupsTemplate(), navigation, program);

            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    // The activity is checked again because the fragment can detach between
                    // posting and running.
                    if (getActivity() != null) {
                        setupPager();
                    }
                }
            });
        }


    }

    class ExercisePageListener implements ViewPager.OnPageChangeListener {
        boolean firstScroll = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            viewPager.setOffscreenPageLimit(template.getMuscleGroupsTemplate().size());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the first scroll callback posts its position; later positions come from
            // onPageSelected.
            if (firstScroll) {
                firstScroll = false;
                EventBus.getDefault().post(new IntHolder(position));
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Moving back or staying put is always allowed. Moving forward needs every group from
            // the current one up to the target to pass validation, and a failure sends the pager back.
            boolean valid = true;
            // Example with currentPage 0 and a swipe to page 2: group 0 passes and currentPage
            // becomes 1, group 1 fails, the pager is sent back to page 1 and nothing is stored
            // here; the resulting onPageSelected(1) stores 1.
            while (valid && position > currentPage) {
                valid = validateCurrentGroup();
            }
            if (valid) {
                currentPage = position;
                EventBus.getDefault().post(new IntHolder(position));
            }
        }
    }
}
