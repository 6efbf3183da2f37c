/*
 * Collects a weight and rep count for each exercise of a template, generates a training program
 * from them on a background thread, and then moves to TrainingProgramActivity. setupViews loads
 * the exercises named by the id array in the arguments, an optional existing program and the
 * session template, and feeds them to ExerciseResultsAdapter. The OK button validates the
 * adapter's results, copies them into resultsMap keyed by exercise server id, and starts
 * SaveResultsTask. The task picks a test, continued or new program depending on how complete the
 * results are, and its success path waits three seconds before leaving the screen. resultsMap is
 * carried across recreation through the saved instance state.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.adapter.ExerciseResultsAdapter;
import by.soldalio.mobiletrainer.callback.Refreshable;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.holder.IntHolder;
import by.soldalio.mobiletrainer.model.ExerciseResult;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.program.ProgramGenerator;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.TargetService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;
import by.soldalio.mobiletrainer.service.program.SessionManager;
import by.soldalio.mobiletrainer.view.DialogBuilders.DialogBuilder;
import by.soldalio.mobiletrainer.view.animation.FabAnimator;
import by.soldalio.mobiletrainer.view.animation.ResultAnimator;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputResultsFragment extends BaseFragment implements View.OnClickListener, Refreshable {

    private FloatingActionButton okButton;
    private ListView exercisesListView;
    private List<Exercise> exercises;
    private ExerciseResultsAdapter resultsAdapter;
    protected DbServiceManager serviceLocator = DbServiceManager.getInstance();
    protected ProgramService programService;
    /**
     * Results keyed by exercise server id. The map is rebuilt from the adapter on submit and on
     * state save, and SaveResultsTask reads it.
     */
    private Map<String, ExerciseResult> resultsMap;
    private Settings profile;
    private FabAnimator fabAnimator;
    private MaterialDialog progressDialog;
    private Template template;
    /**
     * Null when no programServerId argument was given. Whether it is set decides both the submit
     * validation and which generator call is made.
     */
    protected Program program;


    /**
     * Runs program generation off the main thread. onPostExecute and the delayed onSuccess work
     * then run back on the main thread.
     */
    private class SaveResultsTask extends AsyncTask<Void, Void, Void> {
        protected Exception exception;

        /**
         * True only when the adapter holds one result per exercise and every result has a weight
         * of at least 0.00001 and a nonzero count. Example: three exercises with two results gives
         * false, and three results where one has weight 0 also gives false.
         */
        private boolean hasFullResults() {
            List<ExerciseResult> results = resultsAdapter.getResults();
            if (exercises.size() != results.size()) {
                return false;
            }

            for (ExerciseResult result : results) {
                if (result.getWeight() < 0.00001 || result.getCount() == 0) {
                        return false;
                    }
            }

            return true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Locking on the ProgramGenerator class keeps two tasks from driving the generator at
            // the same time.
            synchronized (ProgramGenerator.class) {
                ProgramGenerator generator = ProgramGenerator.getInstance();

                if (!hasFullResults()) {
                    // With incomplete results, exercises that have no entry get a zero-weight
                    // placeholder, so the map covers every exercise before a test program is
                    // started.
                    if (exercises.size() != resultsMap.size()) {
                        fillMissingResults();
                    }
                    generator.startTestProgram(template, resultsMap, getContext());
                } else {
                    // With complete results and an existing program, the old program has its
                    // stream id cleared, is marked FAIL and saved, and generation continues from
                    // its current week under the old stream id. Without a program, a fresh one is
                    // started.
                    if (program != null) {
                        WeekProgramService weekProgramService = serviceLocator.getService(WeekProgramService.class);
                        int weekIndex = weekProgramService.getCurrentWeekIndex(program.getId());
                        // The stream id has to be read here because the next line blanks it.
                        String previousStreamId = program.getStreamId();
                        program.setStreamId("");
                        program.setStatus(Program.Status.FAIL);
                        programService.save(program);
                        generator.startWithWeek(template, resultsMap, weekIndex, previousStreamId, getContext());
                    } else {
                        generator.startNewProgram(template, resultsMap, getContext());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onSuccess runs only while exception is still null.
            if (exception == null) {
                onSuccess();
            }
        }

        protected void onSuccess() {
            // The Handler is created in onPostExecute, on the main thread, so the delayed runnable
            // runs there too.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               SessionManager.getInstance().endSession();
               profile.clearProgramCache();
               // The session end and the cache clear always happen. The dialog dismissal and the
               // activity start are skipped if the fragment was detached during the three seconds.
               if (getActivity() == null) {
                   return;
               }
               Intent intent = new Intent(getActivity(), TrainingProgramActivity.class);
                progressDialog.dismiss();
               navigation.startActivityIntent(intent, false);
               }
            }, 3000);
            TargetService targetService = serviceLocator.getService(TargetService.class);
            // Screen tracking uses the name of the template's target, looked up by its server id.
            // It happens right away, not after the delay.
            trackScreen(targetService.readByServerId(template.getTargetServerId()).getName().toString());
        }
    }


    /**
     * Checks each exercise against the adapter's results, not against resultsMap, and adds a
     * zero-weight ExerciseResult for each exercise with no match. Example: exercises A, B and C
     * with only A in the adapter puts placeholders for B and C, and entries already in resultsMap
     * stay.
     */
    protected void fillMissingResults() {
        List<ExerciseResult> currentResults = resultsAdapter.getResults();
        for (Exercise exercise : this.exercises) {
            boolean containsEx = false;
            for (ExerciseResult result : currentResults) {
                if (result.getExerciseServerId().equals(exercise.getServerId())) {
                    containsEx = true;
                    break;
                }
            }
            if (!containsEx) {
                ExerciseResult er = new ExerciseResult();
                er.setExerciseServerId(exercise.getServerId());
                er.setWeight(0);
                resultsMap.put(exercise.getServerId(), er);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "InputResults";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Starts empty and is replaced by the map saved in onSaveInstanceState when the fragment
        // is recreated. The key must match that method's key character for character.
        resultsMap = new HashMap<>();
        if (savedInstanceState != null) {
            resultsMap = (Map<String, ExerciseResult>) savedInstanceState.getSerializable(" currentResultsMap");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setupViews() {
        this.toolbar.setTitle(R.string.set_target_title);
        final ExerciseDBService exerciseDBService = serviceLocator.getService(ExerciseDBService.class);
        profile = Settings.getInstance();
        profile.loadSettings();
        // These argument keys must match the ones the caller used character for character.
        exercises = exerciseDBService.readByIds(getArguments().getLongArray(" exercisesIdsArray"));
        View footerView = View.inflate(getActivity(), R.layout.item_exercise_footer_layout, null);
        // The footer row is added before setAdapter, and the click listener below skips it by
        // position.
        this.exercisesListView.addFooterView(footerView);
        List<Exercise> listEx = new ArrayList<>();
        String programServerId = getArguments().getString("programServerId");
        this.programService = this.serviceLocator.getService(ProgramService.class);
        if (programServerId != null) {
            this.program = this.programService.readByServerId(programServerId);
        }
        this.template = SessionManager.getInstance().getTemplate(getArguments().getLong(" templateId"));
        int i = 0;
        while (i < exercises.size()) {
            listEx.add(exercises.get(i));
            i++;
        }
        this.resultsAdapter = new ExerciseResultsAdapter(getActivity(), this.program, listEx, this);
        // With no exercises there is nothing to enter, so generation starts at once without
        // waiting for the button.
        if (listEx.isEmpty()) {
            startSaveResultsTask();
        }
        this.exercisesListView.setAdapter(this.resultsAdapter);
        this.exercisesListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The footer's position equals the adapter's count, so this check keeps the footer
                // from being cast to an Exercise.
                if (index < resultsAdapter.getCount()) {
                    Exercise ex = (Exercise) resultsAdapter.getItem(index);
                    if (ex != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("exerciseServerId", ex.getServerId());
                        navigation.replaceFragment(ExerciseDescriptionFragment.class, true, bundle);
                    }
                }
            }
        });
        this.okButton.setOnClickListener(this);
        setUpAnimators();
    }

    private void setUpAnimators() {
        this.fabAnimator = new FabAnimator(getActivity(), new FabAnimator.Listener() {
            @Override
            public void onShow() {
                // The button is made visible when the FAB animation shows it.
                okButton.setVisibility(View.VISIBLE);
            }
        });
        new ResultAnimator(getActivity(), new ResultAnimator.Listener() {
            @Override
            public void onResultShown() {
                // When the result animation finishes, the button is hidden, given the done icon
                // and replayed through the FAB animation, whose onShow makes it visible again.
                okButton.setVisibility(View.GONE);
                okButton.setImageResource(R.drawable.ic_done_white_24dp);
                okButton.clearAnimation();
                okButton.startAnimation(fabAnimator.getAnimation());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okButton) {
            submitResults();
            return;
        }
    }

    private void submitResults() {
        // With an existing program every result must be filled in. Without one, only half-filled
        // results are refused.
        if (program != null) {
            if (!hasEnoughData()) {
                new DialogBuilder(getContext()).newBuilder().cancelable(true).content(R.string.input_user_data_few_data).positiveText(android.R.string.ok).show();
                return;
            }
        } else if (!allResultsValid()) {
            new DialogBuilder(getContext()).newBuilder().cancelable(true).content(R.string.input_results_error_text).positiveText(android.R.string.ok).show();
            return;
        }
        // Posts an IntHolder with -2 on the default EventBus before generation starts.
        de.greenrobot.event.EventBus.getDefault().post(new IntHolder(-2));
        ImageLoader.getInstance().trimCache();
        List<ExerciseResult> results = this.resultsAdapter.getResults();
        // A fresh map means entries no longer in the adapter do not linger. If two results share
        // an exercise id, the last one wins.
        this.resultsMap = new HashMap<>();
        for (ExerciseResult result : results) {
            result.setWeight(result.getWeight());
            this.resultsMap.put(result.getExerciseServerId(), result);
        }
        startSaveResultsTask();
        // Removing the listener stops a second tap from starting another task.
        this.okButton.setOnClickListener(null);
    }

    private void startSaveResultsTask() {
        // The progress dialog is shown before execute and is dismissed only in the delayed success
        // runnable.
        showProgressDialog();
        try {
            new SaveResultsTask().execute();
        } catch (RuntimeException e) {
            // A RuntimeException thrown by execute shows a sync error toast.
            Toast.makeText(getContext(), R.string.sync_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A result is invalid when exactly one of weight and count is set. Example: weight 50 with
     * count 0 fails, weight 0 with count 0 passes as skipped, and weight 50 with count 8 passes.
     */
    private boolean allResultsValid() {
        for (ExerciseResult result : resultsAdapter.getResults()) {
            if ((result.getWeight() > 0.00001 && result.getCount() == 0) || (result.getWeight() < 0.00001 && result.getCount() > 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stricter than allResultsValid: the adapter must report complete, and every result needs a
     * weight of at least 0.00001 and a nonzero count.
     */
    private boolean hasEnoughData() {
        if (resultsAdapter.isComplete()) {
            for (ExerciseResult result : resultsAdapter.getResults()) {
                if (result.getWeight() < 0.00001 || result.getCount() == 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled by back or by an outside touch, and it shows an
        // indeterminate progress bar.
        this.progressDialog = new DialogBuilder(getActivity()).newBuilder().cancelable(false).canceledOnTouchOutside(false).title(R.string.input_results_create_program_dialog_title).content(R.string.input_results_create_program_dialog_text).progress(true, 0).show();
    }

    @Override
    public void refresh() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_results;
    }

    @Override
    protected void bindViews(View rootView) {
        this.exercisesListView = (ListView) rootView.findViewById(R.id.exercisesListView);
        this.okButton = (FloatingActionButton) rootView.findViewById(R.id.okButton);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Rebuilds resultsMap from the adapter so the saved state holds the latest entries. The
        // key matches the one read in onActivityCreated.
        List<ExerciseResult> results = this.resultsAdapter.getResults();
        this.resultsMap = new HashMap<>();
        for (ExerciseResult result : results) {
            this.resultsMap.put(result.getExerciseServerId(), result);
        }
        outState.putSerializable(" currentResultsMap", (Serializable) this.resultsMap);
    }
}
