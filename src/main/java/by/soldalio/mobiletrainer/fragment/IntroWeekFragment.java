/*
 * Runs the introductory week of a training program and, once that week is finished, turns the
 * lifts recorded in it into starting loads for the rest of the program. onStartTraining checks the
 * current week and gathers its estimation results into the shared estimations map. It then resets
 * the running totals and applies limiting maximums to every working and template week, which fills
 * each exercise's maximum and sums the totals. The program, its start data and week statuses are
 * saved and synced with FirebaseProgramSync, whose callback waits, clears cached session state and
 * opens the training program screen. The pager, navigation dots, first-run hint and analytics name
 * are tailored to this week.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.EmptyProgramActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.ui.pager.TrainingDayPagerAdapter;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.StartData;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dialog.HitchHintDialog;
import by.soldalio.mobiletrainer.model.ExerciseResult;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseProgramService;
import by.soldalio.mobiletrainer.service.data.StartDataService;
import by.soldalio.mobiletrainer.service.program.SessionManager;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.FirebaseProgramSync;
import by.soldalio.mobiletrainer.view.DialogBuilders.DialogBuilder;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntroWeekFragment extends WeekOfTrainingFragment {
    /**
     * Static fields are shared by every instance. estimations is cleared before each build
     * collects its entries, which are replaced per exercise server id.
     */
    private static List<String> uniqueWeightExerciseIds;
    /**
     * Sum of limiting maximums for weight exercises, with each exercise server id counted once;
     * onStartTraining writes it into the program after all weeks are processed.
     */
    private static double initialPm;
    private static Map<String, ExerciseResult> estimations = new HashMap<>();
    /**
     * Kept in a field so StartHintClickListener can dismiss the same dialog that showTimerHint
     * opened.
     */
    protected HitchHintDialog startHintDialog;
    /**
     * Created by showCreateProgramDialog and dismissed only by CreateProgramCallback once the sync
     * ends.
     */
    private com.afollestad.materialdialogs.MaterialDialog progressDialog;

    /**
     * Fills every exercise whose limiting maximum is -1 from the estimation for the same exercise,
     * then saves each exercise program. It also adds each weight exercise's maximum to initialPm
     * the first time its server id is seen. resetStatistics must run before the first call, since
     * it creates the list used here. Example: an estimation of 50 at 5 reps reads the coefficient
     * at index 4, so a coefficient of 1.2 would give 60.
     */
    private static void applyLimitingMaximums(WeekProgram weekProgram) {
        DbServiceManager serviceProvider = DbServiceManager.getInstance();
        ExerciseProgramService epService = serviceProvider.getService(ExerciseProgramService.class);
        for (DayProgram day : weekProgram.getDays()) {
            List<ExerciseProgram> exercisePrograms = day.getExercisesProgram();
            for (ExerciseProgram exerciseProgram : exercisePrograms) {
                if (exerciseProgram.getLimitingMaximum() == -1) {
                    ExerciseResult result = estimations.get(exerciseProgram.getExercise().getServerId());
                    double limitingMaximum;
                    // No estimation for this exercise gives a maximum of 0, which is still saved
                    // and still counted below.
                    if (result == null) {
                        limitingMaximum = 0;
                    } else {
                        // The repetition count indexes the coefficient array starting from one, so
                        // a count of 1 reads index 0; the count must lie between 1 and the array
                        // length.
                        limitingMaximum = result.getWeight() * exerciseProgram.getExercise().getPMCoefficients()[result.getCount() - 1];
                    }
                    exerciseProgram.setLimitingMaximum(limitingMaximum);
                }
                // Saved whether or not the maximum was changed above.
                epService.save(exerciseProgram);
                if (exerciseProgram.getExercise().getWeight()) {
                    // The first occurrence of an exercise decides its contribution; later
                    // occurrences, even with other maximums, are skipped, so the size of this list
                    // equals the number of distinct weight exercises counted.
                    if (uniqueWeightExerciseIds.indexOf(exerciseProgram.getExerciseServerId()) == -1) {
                        if (exerciseProgram.getLimitingMaximum() != null) {
                            initialPm += exerciseProgram.getLimitingMaximum();
                            uniqueWeightExerciseIds.add(exerciseProgram.getExerciseServerId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts fresh totals for applyLimitingMaximums; without it, sums from an earlier build would
     * carry over through the static fields.
     */
    protected static void resetStatistics() {
        uniqueWeightExerciseIds = new ArrayList<>();
        initialPm = 0;
    }

    /**
     * Non-cancelable indeterminate progress dialog that stays open while the program is created
     * and synced.
     */
    private void showCreateProgramDialog() {
        progressDialog =
                new DialogBuilder(getActivity())
                        .newBuilder()
                        .cancelable(false)
                        .title(R.string.input_results_create_program_dialog_title)
                        .content(R.string.input_results_create_program_dialog_text)
                        .progress(true, 0)
                        .show();


    }

    /**
     * Writes one StartData row per collected estimation, carrying the repetition count, exercise
     * server id and the program's stream id. The weight is not stored in these rows; it already
     * lives in the saved limiting maximums.
     */
    protected void saveStartData(Program program) {
        DbServiceManager serviceProvider = DbServiceManager.getInstance();
        StartDataService startDataService = serviceProvider.getService(StartDataService.class);
        startDataService.readByProgramStreamId(program.getStreamId());


        for (ExerciseResult result : estimations.values()) {
            StartData data = new StartData();
            data.setCount(result.getCount());
            data.setExerciseServerId(result.getExerciseServerId());
            data.setProgramStreamId(program.getStreamId());
            startDataService.save(data);
        }

    }

    /**
     * Turns each exercise marked ESTIMATION in the week into an ExerciseResult, with its limiting
     * maximum as the weight and its repetition count. Entries are keyed by exercise server id, so
     * when one exercise appears on several days, the last one found wins. Callers clear
     * estimations first, as onStartTraining does.
     */
    protected void collectEstimations(WeekProgram week) {
        for (DayProgram day : week.getDays()) {
            List<ExerciseProgram> exercisePrograms = day.getExercisesProgram();
            for (ExerciseProgram exerciseProgram : exercisePrograms) {
                if (exerciseProgram.getResult() == ExerciseProgram.Result.ESTIMATION) {
                    ExerciseResult result = new ExerciseResult();
                    result.setExerciseServerId(exerciseProgram.getExercise().getServerId());
                    result.setWeight(exerciseProgram.getLimitingMaximum());
                    result.setCount(exerciseProgram.getRepetitionsCount());
                    estimations.put(exerciseProgram.getExercise().getServerId(), result);
                }
            }
        }
    }

    /**
     * Builds the day pages from currentWeek, so currentWeek must be set before this runs.
     */
    @Override
    protected void setupPagerAdapter() {
        weekPagerAdapter = new TrainingDayPagerAdapter(getChildFragmentManager(), getActivity(),
                currentWeek.getDays(), navigation, program.getId(), null);
        weekViewPager.setAdapter(weekPagerAdapter);
    }

    /**
     * Rebuilds the navigation dots as disabled buttons, so they only show position and cannot be
     * tapped. size must be greater than the pager's current index, because the checked dot is
     * looked up by that index.
     */
    @Override
    protected void setupNavigation(int size) {
        int itemMargin = getActivity().getResources().getDimensionPixelSize(
                R.dimen.item_navigation_margin_half_size);
        int itemSize = getActivity().getResources().getDimensionPixelSize(
                R.dimen.item_navigation_size);
        navigationGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            RadioButton button;
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(itemSize, itemSize);
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            button = new RadioButton(getActivity());
            button.setButtonDrawable(R.drawable.navigation_item_red);
            button.setEnabled(false);
            navigationGroup.addView(button, params);
        }
        ((RadioButton) navigationGroup.getChildAt(weekViewPager.getCurrentItem()))
                .setChecked(true);
    }

    /**
     * Shows the introductory hint only while the setting reads false, then sets it to true, so the
     * hint appears once until SettingsFragment sets it back to false when a program is closed. The
     * null check skips the dialog if the fragment has left its activity during the 300 ms delay.
     */
    @Override
    protected void showTimerHint() {
        if (!trainingSettings.shouldShowIntroductoryWeekHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    startHintDialog = HitchHintDialog.newInstance(R.string.start_week_1_hint_text);
                    startHintDialog.setOkClickListener(new StartHintClickListener());
                    startHintDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager());
                    trainingSettings.setShowIntroductoryWeekHint(true);
                    trainingSettings.saveSettings();
                }
            }, 300);
        }
    }

    /**
     * Relies on startHintDialog holding the dialog that showTimerHint opened.
     */
    class StartHintClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startHintDialog.dismiss();
            weekPagerAdapter.indexOfPage(weekViewPager);
        }
    }

    @Override
    public String getScreenName() {
        if (program == null || currentWeek == null) {
            return null;
        }
        // For example "<target>, 3 days: IntroductoryWeek". A missing target gives an empty
        // prefix, and no program or week gives a null name.
        return (program.getTarget() == null ? "" : program.getTarget()
                .getName().getEn())
                + ", " + currentWeek.getDays().size() + " days: "
                + "IntroductoryWeek";
    }

    /**
     * Reloads currentWeek from the service. It then either asks the user to finish the week,
     * builds and syncs the full program, or opens EmptyProgramActivity when there is no current
     * week. Building requires the network, because its last step is a sync.
     */
    @Override
    protected void onStartTraining() {
        currentWeek = weekService.getCurrentWeek(program);
        if (currentWeek != null) {
            // An unfinished introductory week only gets an informational dialog, and nothing is
            // saved.
            if (!programLogic.isWeekCompleted(currentWeek)) {

                new DialogBuilder(getContext())
                        .newBuilder()
                        .cancelable(true)
                        .content(R.string.training_day_exercise_complete_week_start_dialog_text)
                        .positiveText(android.R.string.ok)
                        .show();

            } else {
                if (buyNetworkService.isNetworkAvailable()) {
                    // Removing the listener keeps a second tap from starting another build while
                    // the sync runs.
                    okButton.setOnClickListener(null);
                    showCreateProgramDialog();
                    // Order matters: estimations must be cleared and collected before the weeks
                    // read them, and the totals must be reset before applyLimitingMaximums adds to
                    // them.
                    estimations.clear();
                    collectEstimations(currentWeek);
                    resetStatistics();

                    for (WeekProgram week : program.getWorkingWeeks()) {
                        applyLimitingMaximums(week);
                    }
                    for (WeekProgram week : program.getTemplateWeeks()) {
                        applyLimitingMaximums(week);
                    }
                    // The totals cover both working and template weeks, with each weight exercise
                    // counted once across both.
                    program.setInitialAmountPm(initialPm);
                    program.setCountUniquePm(uniqueWeightExerciseIds.size());
                    programService.save(program);
                    saveStartData(program);
                    // Only the first start week is closed: it is detached from the program with id
                    // -1 and marked COMPLETE.
                    WeekProgram startWeek = program.getStartWeeks().get(0);
                    startWeek.setProgramId(-1L);
                    startWeek.setStatus(WeekProgram.Status.COMPLETE);
                    // Activates the first working week whose order is 0; if no week has order 0,
                    // none is activated.
                    for (WeekProgram workingWeek : program.getWorkingWeeks()) {
                        if (workingWeek.getOrder() == 0) {
                            workingWeek.setStatus(WeekProgram.Status.ACTIVE);
                            break;
                        }
                    }
                    // The program is saved before this sync and again when the sync succeeds.
                    new FirebaseProgramSync(getContext()).syncWithBuy(program, new CreateProgramCallback());
                } else {
                    // show network error
                    Toast.makeText(getContext(), R.string.message_network_connection_missing_new_week, Toast.LENGTH_LONG).show();
                }

            }
        }
        else {
            navigation.startActivityIntent(new Intent(getActivity(), EmptyProgramActivity.class), false);
        }
    }

    /**
     * On success, saves the program again and waits 3000 ms. It then clears the session, the
     * cached program and the start week data, closes the progress dialog and opens
     * TrainingProgramActivity. The caches are cleared even if the fragment has left its activity
     * by then; only the navigation is skipped.
     */
    class CreateProgramCallback implements BaseSync.SyncCallback {

        @Override
        public void onSuccess() {

            if (program != null) {
                programService.save(program);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SessionManager.getInstance().reset();
                    trainingSettings.clearProgramCache();
                    Settings.clearStartWeekCache();
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TrainingProgramActivity.class);
                    progressDialog.dismiss();
                    navigation.startActivityIntent(intent, false);
                }
            }, 3000);

        }

        @Override
        public void onFailure() {
            progressDialog.dismiss();
            Toast.makeText(getContext(), R.string.message_network_connection_missing_new_week, Toast.LENGTH_SHORT).show();
        }
    }

}
