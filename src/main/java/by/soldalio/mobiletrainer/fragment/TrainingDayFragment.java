/*
 * Shows one training day as a list of exercise rows and writes every result, set count and timer
 * value the user produces back to the database. setupViews must run first: it loads the day by the
 * trainingDayId argument, the warm-up and the static hitch list, numbers the rows and builds the
 * adapter that all inner listeners then read through adapter.getItem. The inner classes share
 * dayProgram, adapter and userSettings with the fragment. The settings index marks which day owns
 * the running TotalTimerService; onPause and onFinish compare or set it, and onRefresh and onBack
 * clear it.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import by.soldalio.mobiletrainer.activity.BuyActivity;
import by.soldalio.mobiletrainer.activity.ExerciseDescriptionActivity;
import by.soldalio.mobiletrainer.common.ExercisePaths;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.dialog.BaseHintDialog;
import by.soldalio.mobiletrainer.dialog.StartWeekHintDialog;
import by.soldalio.mobiletrainer.dialog.WorkloadHintDialog;
import by.soldalio.mobiletrainer.model.GroupedExerciseProgram;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.PlateRounder;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.TotalTimerService;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DayProgramDBService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseProgramService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.WarmUpHitchService;
import by.soldalio.mobiletrainer.service.program.ExerciseWeightChecker;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.ui.ExerciseCircleBuilder;
import by.soldalio.mobiletrainer.ui.TrainingResultAdapter;
import by.soldalio.mobiletrainer.ui.TrainingResultAdapter2;
import by.soldalio.mobiletrainer.training.view.ExerciseItemHolder;
import by.soldalio.mobiletrainer.training.view.ExerciseProgramHolder;
import by.soldalio.mobiletrainer.ui.pager.TrainingDayPagerAdapter.PageListener;
import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class TrainingDayFragment extends BaseFragment {

    /**
     * Shared by every instance of this fragment and kept between screens; loadHitchList refills it
     * only when it is missing, empty or was loaded for the other sex.
     */
    protected static List<WarmUpHitch> hitchList;

    protected RecyclerView exercisesRecycler;

    protected TrainingResultAdapter adapter;

    protected Settings userSettings;
    protected DayProgram dayProgram;
    protected WarmUpHitch warmUp;

    protected DayProgramDBService dayProgramService;
    protected ExerciseProgramService exerciseProgramService;
    protected WarmUpHitchService hitchService;
    protected BuyService buyService;
    protected WorkloadHintDialog hitchInfoDialog;

    protected LinearLayoutManager layoutManager;
    /**
     * Strength exercise ids from ExercisePaths, filled in setupViews; only rows whose exercise id
     * is in this list can trigger the share offer in isHighIntensity.
     */
    protected List<String> targetExerciseIds = new ArrayList<>();
    /**
     * Set from outside through setPageListener and may be null; WorkoutActions forwards page and
     * timer events to it.
     */
    private PageListener callback;

    /**
     * Builds the workload hint for the three rows starting at warmUpPosition. hitchRect holds one
     * x,y pair per row; rows not currently bound as ExerciseProgramHolder keep 0,0, and the width
     * and height come from the last row found. The hint is shown before the pager moves, so each x
     * is shifted left by width times newPosition: with width 1080, newPosition 1 and a holder x of
     * 1120, the stored x is 40.
     */
    private void showHitchDialog(final int warmUpPosition, final ViewPager viewPager, final int newPosition) {
        final int[] hitchRect = new int[6];
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int[] recyclerOffset = new int[2];
        exercisesRecycler.getLocationOnScreen(recyclerOffset);
        int weightWidth = 0;
        int weightHeight = 0;
        for (int i = 0; i < 3; ++i) {
            RecyclerView.ViewHolder holder =
                    exercisesRecycler.findViewHolderForAdapterPosition(warmUpPosition + i);
            if (holder instanceof ExerciseProgramHolder) {
                ExerciseProgramHolder exerciseHolder = (ExerciseProgramHolder) holder;
                int[] location = exerciseHolder.getHiddenWeightLocation();
                // Items above the visible list area are marked with -1
                hitchRect[i * 2] = location[0] - width * newPosition;
                hitchRect[i * 2 + 1] = location[1] < recyclerOffset[1] ? -1 : location[1];
                weightWidth = exerciseHolder.getHiddenWeightWidth();
                weightHeight = exerciseHolder.getHiddenWeightHeight();
            }
        }
        hitchInfoDialog = WorkloadHintDialog.createWorkloadHint(hitchRect, weightWidth,
                weightHeight, new BaseHintDialog.HintDismissListener() {
                    @Override
                    public void onHintDismissed() {
                    }
                });
        // Closing this hint continues the sequence with the input-result hint on the third of the
        // three rows (warmUpPosition + 2).
        hitchInfoDialog.setCloseClickListener(new HitchDialogClickListener(warmUpPosition + 2, viewPager));
        hitchInfoDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_training_day;
    }

    @Override
    protected void bindViews(View view) {
        exercisesRecycler = (RecyclerView) view.findViewById(R.id.trainingExercisesRecyclerView);
    }

    public void setPageListener(PageListener callback) {
        this.callback = callback;
    }

    /**
     * The sex stored in Settings is compared with the first cached entry only; a change of sex
     * causes a reload on the next call.
     */
    protected static void loadHitchList(WarmUpHitchService hitchService) {
        if (hitchList == null || hitchList.isEmpty()
                || !hitchList.get(0).getSexStr().equals(Settings.getInstance().getSex().toString())) {
            hitchList = hitchService.getHitchList(Settings.getInstance()
                    .getSex());
        }
    }

    /**
     * Returns false and does nothing when the adapter has no estimation row (-1). Otherwise it
     * scrolls four rows past that index, bringing the rows below it on screen. After 100 ms on the
     * main thread it shows the hint, which needs the holders to be found by position, and then
     * switches the pager to newPosition. True only means the hint was scheduled.
     */
    public boolean scrollToNextHitch(final ViewPager viewPager, final int newPosition) {
        final int index = adapter.findEstimationIndex();
        if (index == -1) {
            return false;
        } else {
            exercisesRecycler.scrollToPosition(index + 4);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHitchDialog(index, viewPager, newPosition);
                    viewPager.setCurrentItem(newPosition);
                }
            }, 100);
            return true;
        }
    }

    @Override
    protected void setupViews() {
        // Services and settings are fetched first because every later step and every listener uses
        // them; loadSettings refreshes the singleton before its index and sex are read.
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        dayProgramService = dbServiceManager.getService(DayProgramDBService.class);
        exerciseProgramService = dbServiceManager.getService(ExerciseProgramService.class);
        hitchService = dbServiceManager.getService(WarmUpHitchService.class);
        buyService = dbServiceManager.getService(BuyService.class);
        userSettings = Settings.getInstance();
        userSettings.loadSettings();
        Bundle args = getArguments();
        // The day comes from the database by id, while its index comes from the dayPosition
        // argument; onPause and onFinish compare or store that index against the settings index.
        dayProgram = dayProgramService.readById(args
                .getLong("trainingDayId"));
        dayProgram.setIndex(args.
                getInt("dayPosition")
        );
        warmUp = hitchService.getWarmUp();
        loadHitchList(hitchService);
        // Numbers the rows shown to the user. A row gets a number only when it differs from the
        // row before in exercise server id, type name or performance index; repeated sets get null
        // without using up a number. Example: for rows A, A, B, the first A gets 1 and pos becomes
        // 2. At the second A, nextPos stays 2 while pos is nulled, so B receives 2.
        Integer pos = 1;
        if (dayProgram.getExercisesProgram() != null) {
            for (int i = 0; i < dayProgram.getExercisesProgram().size(); ++i) {
                ExerciseProgram exerciseProgram = dayProgram.getExercisesProgram().get(i);
                ExerciseProgram prev = null;
                if (i > 0) {
                    prev = dayProgram.getExercisesProgram().get(i - 1);
                }
                boolean hasNewPosition = prev == null
                        || !(exerciseProgram.getExerciseServerId().equals(prev.getExerciseServerId())
                )
                        ||
                        !exerciseProgram.getTypeName().equals(prev.getTypeName()) ||
                        !exerciseProgram.getPerformanceIndex().equals(prev.getPerformanceIndex());
                // Consecutive sets of the same exercise get no number of their own
                Integer nextPos;
                if (hasNewPosition) {
                    nextPos = pos + 1;
                } else {
                    nextPos = pos;
                    pos = null;
                }
                exerciseProgram.setPosition(pos);
                // Rows whose weight ExerciseWeightChecker allows are stored as EASY each time the
                // screen is set up, and resetProgress leaves their result untouched.
                if (ExerciseWeightChecker.isWeightAllowed(exerciseProgram)) {
                    exerciseProgram.setResult(ExerciseProgram.Result.EASY);
                    exerciseProgramService.save(exerciseProgram);
                }
                pos = nextPos;
            }
        }
        createAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        exercisesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        exercisesRecycler.setAdapter(adapter);
        // The bottom decoration adds the height of an action button plus an extra-large indent
        // below the list.
        exercisesRecycler.addItemDecoration(new BaseRecyclerAdapter.TopSpacingDecoration
                (getResources().getDimensionPixelSize(R.dimen.indent_ssmall)));
        exercisesRecycler.addItemDecoration(new BaseRecyclerAdapter.BottomSpacingDecoration
                (getResources().getDimensionPixelSize(R.dimen.button_action_size) +
                        getResources().getDimensionPixelSize(R.dimen.indent_xxlarge)));
        targetExerciseIds = ExercisePaths.getStrengthExercises();
    }

    /**
     * Uses the plain adapter in the start week, when there is no buy.timer purchase record, or
     * when its state is FINISH_TASTE; otherwise it uses TrainingResultAdapter2. Only
     * TrainingResultAdapter2 receives WorkoutActions, so timer and page events arrive only through
     * that adapter.
     */
    protected void createAdapter() {
        Buy timerBuy = buyService.readById("buy.timer");
        if (Settings.isStartWeek() || timerBuy == null || timerBuy.getState() == Buy.State.FINISH_TASTE) {
            adapter = new TrainingResultAdapter(dayProgram, warmUp,
                    hitchList, new ExerciseClickListener(), new ExerciseResultListener());
        } else {
            adapter = new TrainingResultAdapter2(dayProgram, warmUp,
                    hitchList, new ExerciseClickListener(), new ExerciseResultListener(), new WorkoutActions());
        }

    }

    public void scrollToItem(int index) {
        exercisesRecycler.scrollToPosition(index + 1);
    }

    /**
     * Only rows currently attached to the RecyclerView are updated; rows bound later are not
     * touched here.
     */
    public void refreshVisibleItems() {
        for (int i = 0; i < exercisesRecycler.getChildCount(); ++i) {
            RecyclerView.ViewHolder holder = exercisesRecycler.getChildViewHolder(exercisesRecycler.getChildAt(i));
            if (holder instanceof ExerciseItemHolder) {
                ((ExerciseItemHolder) holder).scrollToCompletedApproaches();
            }
        }
    }

    @Override
    public void applyScreenStyle() {
        super.applyScreenStyle();
        // Rebinds every row so each one picks up the new style.
        exercisesRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Only the day whose index matches the settings index owns the running timer, so only that
        // day stores the elapsed time on pause. The index is set in WorkoutActions.onFinish and
        // reset to -1 by onRefresh and onBack.
        if (dayProgram.getIndex() == userSettings.getIndex()) {
            dayProgram.setTime(TotalTimerService.getInstance().getElapsed());
            dayProgramService.save(dayProgram);
        }
        super.onPause();
    }

    /**
     * Opens the description screen for a tapped row, with extras chosen by row type; TIME_RELAX
     * rows open nothing.
     */
    class ExerciseClickListener implements BaseRecyclerAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            ExerciseProgram exerciseProgram = adapter.getItem(position);
            ArrayList<String> serverIdArray = new ArrayList<>();
            String serverId = null;
            WarmUpHitch.TypeModel typeModel = null;
            Intent intent = new Intent(getActivity(), ExerciseDescriptionActivity.class);
            switch (exerciseProgram.getType()) {
                case WARM_UP:
                    serverId = warmUp.getServerId();
                    typeModel = warmUp.getTypeModel();
                    break;
                case HITCH:
                    // Hitch items are placed after all other items of the list
                    int hitchIndex = position - (adapter.getItemCount() - adapter.getHitchCount());
                    // Example: with 12 items of which 3 are hitches, position 10 gives hitch index
                    // 10 - 9 = 1.
                    ExerciseProgram hitch = adapter.getHitchProgram(hitchIndex);
                    // A muscle-group hitch has no single exercise, so it sends an empty serverId
                    // plus the server ids of all MUSCLE_GROUP entries of hitchList, and flags the
                    // intent with ARG_HITCH.
                    if (hitch.getExerciseServerId().equals(WarmUpHitch.TypeModel.MUSCLE_GROUP.name())) {
                        serverId = "";
                        typeModel = WarmUpHitch.TypeModel.MUSCLE_GROUP;
                        addMuscleGroupIds(serverIdArray);
                        intent.putExtra("ARG_HITCH", true);
                    } else {
                        serverId = hitch.getExercise().getServerId();
                        if (hasServerId(serverId)) {
                            // Hitches without an exercise server id open nothing. Otherwise the
                            // hitch's exerciseServerId must be the name of a TypeModel constant,
                            // or valueOf throws IllegalArgumentException.
                            typeModel = WarmUpHitch.TypeModel.valueOf(hitch.getExerciseServerId());
                        } else {
                            return;
                        }
                    }
                    break;
                case EXERCISE:
                    serverId = exerciseProgram.getExerciseServerId();
                    typeModel = WarmUpHitch.TypeModel.EXERCISE;
                    break;
                case TIME_RELAX:
                    return;
            }
            if (typeModel != null) {
                intent.putExtra("exerciseType", typeModel.name());
            }
            // serverIdArray is always sent; it stays empty except for muscle-group hitches.
            intent.putExtra("serverId", serverId);
            intent.putExtra("serverIdArray", serverIdArray);
            navigation.startActivityIntent(intent, true);
        }

        protected boolean hasServerId(String serverId) {
            return serverId != null && !serverId.isEmpty();
        }

        protected void addMuscleGroupIds(ArrayList<String> serverIdArray) {
            for (WarmUpHitch hitch : hitchList) {
                if (hitch.getTypeModel() == WarmUpHitch.TypeModel.MUSCLE_GROUP) {
                    serverIdArray.add(hitch.getServerId());
                }
            }
        }
    }

    /**
     * Receives set-count and result changes from the adapter and writes them to the database.
     */
    class ExerciseResultListener implements TrainingResultAdapter.ResultListener {

        @Override
        public void onProgramChanged(int position, ExerciseProgram program) {
            // Negative positions are ignored. For grouped rows, the incoming program must also be
            // a GroupedExerciseProgram with at least as many sub-programs, since completed counts
            // are copied by index.
            if (position >= 0) {
                ExerciseProgram exerciseProgram = adapter.getItem(position);
                if (exerciseProgram instanceof GroupedExerciseProgram) {
                    int index = 0;
                    for (ExerciseProgram e : ((GroupedExerciseProgram) exerciseProgram).getPrograms()) {
                        e.setNumberCompleted(((GroupedExerciseProgram) program).getPrograms()
                                .get(index).getNumberCompleted());
                        exerciseProgramService.save(e);
                        index++;
                    }
                } else {
                    exerciseProgram.setNumberCompleted(program.getNumberCompleted());
                    exerciseProgramService.save(exerciseProgram);
                }
            }
        }

        @Override
        public void onItemSelected(int position) {
            // Recursively walks from position down to 0, marking each EXERCISE row that is still
            // NOT_STARTED as FAIL. Example: position 2 checks rows 2, 1 and 0, and the call with
            // -1 ends the walk. The recursion depth grows with position.
            if (position >= 0) {
                ExerciseProgram exerciseProgram = adapter.getItem(position);
                if (exerciseProgram.getType() == ExerciseProgram.Type.EXERCISE) {
                    ExerciseProgram.Result result = exerciseProgram.getResult();
                    if (result == ExerciseProgram.Result.NOT_STARTED) {
                        onResultChanged(position, ExerciseProgram.Result.FAIL);
                        adapter.notifyDataSetChanged();
                    }
                }
                onItemSelected(position - 1);
            }
        }

        protected void showShareDialog(final ExerciseProgram exerciseProgram, final String weightStr) {
            MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    // The share text combines the exercise name, the weight text, the app_url
                    // string and the package name; the chooser title reuses the same text without
                    // the link.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text_complete,
                            exerciseProgram.getExercise().getName(), weightStr)
                            + " " + getResources().getString(R.string.app_url) + getContext().getPackageName());

                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share_text_complete,
                            exerciseProgram.getExercise().getName(), weightStr)));
                }
            };
            // shareResult is set and saved before the dialog opens, so isHighIntensity returns
            // false from then on and the offer appears at most once, whether or not the user
            // shares.
            userSettings.setShareResult(true);
            userSettings.saveSettings();
            new DialogBuilders.DialogBuilder(getContext())
                    .newBuilder().cancelable(true).content(R.string.dialog_share_text_congratulations)
                    .positiveText(R.string.dialog_share_button).alwaysCallInputCallback().callback(callback).build().show();
        }

        private void setGroupResult(GroupedExerciseProgram group, ExerciseProgram.Result result) {
            // Nothing happens when the group already has this result; a null group result always
            // counts as a change.
            if ((group.getResult() == null || group.getResult() != result)) {
                for (ExerciseProgram program : group.getPrograms()) {
                    program.setResult(result);
                    // The day's completion date is stamped and the day saved once per sub-program.
                    dayProgram.setDateComplete(System.currentTimeMillis());
                    dayProgramService.save(dayProgram);
                    // Any result other than FAIL marks all approaches as done and drops the cached
                    // circle for that program so it is redrawn.
                    if (result != ExerciseProgram.Result.FAIL) {
                        program.setNumberCompleted(program.getApproachesCount());
                        ExerciseCircleBuilder.evictCache(program.getId());
                    }
                    exerciseProgramService.save(program);
                }
                group.setResult(result);
                adapter.notifyDataSetChanged();
            }
        }

        private boolean isHighIntensity(ExerciseProgram exerciseProgram) {
            // Sharing is offered only for listed strength exercises while no share has been made.
            // The percent is truncated before comparison: under target_men_gain, 69.9 becomes 69
            // and misses the 70 limit, while 75 passes. Under target_men_power the limit is 80,
            // and any other target returns false.
            if (!userSettings.getShareResult() && targetExerciseIds.contains(exerciseProgram.getExerciseServerId())) {
                ProgramService programService = DbServiceManager.getInstance().getService(ProgramService.class);
                Program program = programService.readById(adapter.getProgramId());
                if (program.getTargetServerId().equals("target_men_gain")) {
                    return exerciseProgram.getPercentLimitingMaximum().intValue() >= 70;
                } else if (program.getTargetServerId().equals("target_men_power")) {
                    return exerciseProgram.getPercentLimitingMaximum().intValue() >= 80;
                }
            }
            return false;
        }

        private void setProgramResult(ExerciseProgram program, ExerciseProgram.Result result, int position) {
            boolean changed = true;
            ExerciseProgram.Result exerciseResult = program.getResult();
            // A null stored result always counts as a change.
            if (exerciseResult != null && exerciseResult == result) changed = false;
            if (changed) {
                // If the previous row has the same exercise, type name and performance index, the
                // result is applied to it first through onResultChanged, which can cascade further
                // back. Example: for rows A, A, A with no results, marking the third EASY also
                // marks the second and then the first. The cascade stops at a row that already has
                // this result, because that call changes nothing.
                if (position != 0) {
                    ExerciseProgram prev = adapter.getItem(position - 1);
                    if (program.getExerciseServerId().equals(prev.getExerciseServerId()) &&
                            program.getTypeName().equals(prev.getTypeName()) &&
                            program.getPerformanceIndex().equals(prev.getPerformanceIndex())) {
                        onResultChanged(position - 1, result);
                    }
                }
                program.setResult(result);
                dayProgram.setDateComplete(System.currentTimeMillis());
                dayProgramService.save(dayProgram);
                ExerciseCircleBuilder.evictCache(program.getId());
                exerciseProgramService.save(program);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResultChanged(final int position, ExerciseProgram.Result result) {
            ExerciseProgram program = adapter.getItem(position);
            // Taken before the result is stored: the list's notifyDataSetChanged leaves no holder
            // found by position until the next layout.
            RecyclerView.ViewHolder holder = exercisesRecycler.findViewHolderForAdapterPosition(position);
            if (program instanceof GroupedExerciseProgram) {
                setGroupResult((GroupedExerciseProgram) program, result);
            } else {
                setProgramResult(program, result, position);
            }
            // The share offer needs a result other than FAIL, a high-intensity row and a holder
            // that was on screen, since the weight text is read from the holder.
            if (result != ExerciseProgram.Result.FAIL) {
                if (isHighIntensity(program)) {
                    if (holder instanceof ExerciseProgramHolder) {
                        showShareDialog(program, ((ExerciseProgramHolder) holder).getExerciseInfo());
                    }
                }
            }
        }

        @Override
        public void onFinished() {
            // Opens BuyActivity when the adapter reports the list finished.
            navigation.startActivityIntent((new Intent(getContext(), BuyActivity.class)), true);
        }
    }

    /**
     * Handles the page and timer actions of TrainingResultAdapter2 and forwards them to the
     * callback set by setPageListener.
     */
    class WorkoutActions implements PageListener {


        /**
         * Rows whose weight is allowed keep their result, which setupViews set to EASY; all other
         * rows go back to NOT_STARTED. Every completed count becomes 0 and the whole circle cache
         * is cleared.
         */
        protected void resetProgress() {
            for (ExerciseProgram exerciseProgram : dayProgram.getExercisesProgram()) {
                if (!ExerciseWeightChecker.isWeightAllowed(exerciseProgram)) {
                    exerciseProgram.setResult(ExerciseProgram.Result.NOT_STARTED);
                }
                exerciseProgram.setNumberCompleted(0);
                exerciseProgramService.save(exerciseProgram);
            }
            ExerciseCircleBuilder.clearCache();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDaySelected(int position) {
            // Builds the notification text for the selected row, numbered position + 1. Hitch rows
            // get the hitch text, weighted exercises get the rounded weight and repetitions, and
            // others get the complexity word and repetitions. Nothing is built when no callback is
            // set.
            if (callback != null) {
                ExerciseProgram exerciseProgram = adapter.getItem(position);
                Resources res = getContext().getResources();
                if (exerciseProgram.getType() == ExerciseProgram.Type.HITCH) {
                    callback.onExerciseOpened(res.getString(R.string.notification_hitch_text, position + 1), position);
                } else if (exerciseProgram.getExercise().getWeight()) {
                    callback.onExerciseOpened(res.getString(R.string.notification_weight_text, 1,
                            position + 1, formatWeight(exerciseProgram), exerciseProgram.getRepetitionsCount()), position);
                } else {
                    callback.onExerciseOpened(res.getString(R.string.notification_without_weight_text, 1,
                            position + 1, getComplexityText(exerciseProgram), exerciseProgram.getRepetitionsCount()), position);
                }
            }
        }

        @Override
        public void onExerciseOpened(String message, int position) {
            if (callback != null) {
                callback.onExerciseOpened(message, position);
            }
        }

        @Override
        public void onFinish() {
            // Makes this day the active one: the settings index becomes the day's index with the
            // flag set. The timer restarts from the time already stored on the day, so a resumed
            // workout keeps counting from there.
            if (callback != null) {
                int elapsedTime = dayProgram.getTime();
                userSettings.setIndex(dayProgram.getIndex());
                userSettings.setFlag(true);
                userSettings.saveSettings();
                TotalTimerService.getInstance().start(getActivity(), elapsedTime);
                refreshVisibleItems();
                callback.onFinish();
            }
        }

        @Override
        public void onRefresh() {
            // The elapsed time is captured and the timer stopped while the confirmation is open;
            // choosing cancel restarts the timer from the captured value.
            final int elapsedTime = TotalTimerService.getInstance().getElapsed();
            TotalTimerService.stop(getActivity());
            MaterialDialog.ButtonCallback dialogCallback = new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // Confirming clears all progress, zeroes the day's time and marks it
                    // NOT_STARTED. It also clears the active-day index, so onPause no longer saves
                    // time for this day.
                    super.onPositive(dialog);
                    resetProgress();
                    dayProgram.setTime(0);
                    dayProgram.setStatus(DayProgram.Status.NOT_STARTED);
                    dayProgramService.save(dayProgram);
                    userSettings.setIndex(-1);
                    userSettings.setFlag(false);
                    userSettings.saveSettings();
                    callback.onRefresh();
                    adapter.resetAll();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    TotalTimerService.getInstance().start(getActivity(), elapsedTime);
                }
            };
            new DialogBuilders.DialogBuilder(getActivity())
                    .newBuilder().cancelable(true).content(R.string.timer_reset_dialog_text)
                    .positiveText(R.string.dialog_button_ok).negativeText(R.string.dialog_button_cancel)
                    .callback(dialogCallback).show();
        }

        @Override
        public void onBack() {
            // Closes the day: stores the elapsed time, marks it COMPLETE, clears the active index
            // and turns every row still NOT_STARTED into FAIL before the day itself is saved. Any
            // exception is only logged, so steps done before it stay done.
            try {
                dayProgram.setTime(TotalTimerService.getInstance().getElapsed());
                dayProgram.setStatus(DayProgram.Status.COMPLETE);
                userSettings.setIndex(-1);
                userSettings.setFlag(false);
                userSettings.saveSettings();
                for (ExerciseProgram exerciseProgram : dayProgram.getExercisesProgram()) {
                    if (exerciseProgram.getResult() == ExerciseProgram.Result.NOT_STARTED) {
                        exerciseProgram.setResult(ExerciseProgram.Result.FAIL);
                        exerciseProgramService.save(exerciseProgram);
                    }
                }
                dayProgramService.save(dayProgram);
                callback.onBack();
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("crash", e.getMessage(), e);
            }
        }

        /**
         * The weight is the percent of the limiting maximum, taken in kilograms, converted to the
         * user's unit and rounded to plates. Example: 75 percent of 100 gives 75 kg before
         * conversion, and a percent of 72.5 is first cut to 72.
         */
        protected double computeWeight(ExerciseProgram exerciseProgram) {
            return PlateRounder.roundForCurrentUnit(
                    WeightUnits.fromKilograms(exerciseProgram.getPercentLimitingMaximum().intValue()
                            * exerciseProgram.getLimitingMaximum() / 100));
        }

        protected String formatWeight(ExerciseProgram exerciseProgram) {
            return ExercisePaths.weightFormat.format(computeWeight(exerciseProgram));
        }

        /**
         * Maps the percent to a hint: above 64 gives the hard text, 45 or less the middle text,
         * and above 45 up to 64 the easy text. A NaN percent matches no branch and yields an empty
         * string.
         */
        protected String getComplexityText(ExerciseProgram exerciseProgram) {
            double percent = exerciseProgram.getPercentLimitingMaximum();
            String complexityHint = "";
            if (percent > 64d) {
                complexityHint = getString(R.string.notification_complexity_hard);
            } else if (percent <= 45d) {
                complexityHint = getString(R.string.notification_complexity_middle);
            } else if (percent > 45d && percent <= 64d) {
                complexityHint = getString(R.string.notification_complexity_easy);
            }
            return complexityHint;
        }
    }

    /**
     * Second step of the hint sequence started by showHitchDialog. Closing the workload hint shows
     * the start-week hint at the input-result area of the row at hitchPosition, and dismissing
     * that hint scrolls the list to the top and the pager to page 0. If that row is not bound, the
     * sequence ends after the first hint.
     */
    class HitchDialogClickListener implements View.OnClickListener {

        private int hitchPosition;
        private ViewPager pager;

        HitchDialogClickListener(int hitchPosition, ViewPager pager) {
            this.hitchPosition = hitchPosition;
            this.pager = pager;
        }

        @Override
        public void onClick(View v) {
            hitchInfoDialog.dismiss();
            RecyclerView.ViewHolder holder =
                    exercisesRecycler.findViewHolderForAdapterPosition(hitchPosition);
            if (holder != null) {
                // The cast assumes the row at hitchPosition is bound by an ExerciseProgramHolder.
                ExerciseProgramHolder exerciseProgramHolder = (ExerciseProgramHolder) holder;
                StartWeekHintDialog hintDialog =
                        StartWeekHintDialog.newInstance(exerciseProgramHolder.getInputResultLocation(),
                                exerciseProgramHolder.getInputResultWidth(),
                                exerciseProgramHolder.getInputResultHeight(), new BaseHintDialog.HintDismissListener() {
                                    @Override
                                    public void onHintDismissed() {
                                        exercisesRecycler.scrollToPosition(0);
                                        pager.setCurrentItem(0);
                                    }
                                });

                hintDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "");
            }
        }
    }


}
