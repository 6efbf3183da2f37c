/*
 * Row holder for one entry of a training day, with its layout chosen by the entry's type:
 * exercise, warm-up, hitch or rest period. Exercise rows show a weight-and-sets or sets-and-reps
 * line, a difficulty rating and a hidden-weight badge. The last exercise of a group in estimation
 * mode also gets weight and count buttons handled by InputDialogClickListener. Warm-up, hitch and
 * rest rows show timer controls instead. Their visibility depends on the timer purchase state, the
 * shared Settings flag and index, and this day's index, and they subscribe to TotalTimerService to
 * redraw when the timer starts or stops. Ratings chosen in the estimation dialog reach
 * ResultListener along with the adapter position.
 */
package by.soldalio.mobiletrainer.training.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import by.soldalio.mobiletrainer.callback.InputDialogClickListener;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.program.PlateRounder;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.TotalTimerService;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.MuscleGroupService;
import by.soldalio.mobiletrainer.ui.pager.TrainingDayPagerAdapter.PageListener;
import by.soldalio.mobiletrainer.ui.ExerciseDictionaryAdapter;
import by.soldalio.mobiletrainer.ui.TrainingResultAdapter.ResultListener;
import by.soldalio.mobiletrainer.common.ExercisePaths;
import by.soldalio.mobiletrainer.view.DialogBuilders.DialogBuilder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ExerciseProgramHolder extends ExerciseDictionaryAdapter.ExerciseViewHolder {
    private TextView unitWeightText;
    private View divider;
    private TextView estimateText;
    protected RatingBar ratingBar;
    /**
     * Listener added to TotalTimerService by the warm-up and hitch bindings; bindItem clears this
     * reference on each rebind.
     */
    private TotalTimerService.TotalListener timerListener;
    protected ResultListener resultListener;
    protected InputDialogClickListener estimationListener;
    private TextView weightText;
    private TextView countText;
    private View weightButton;
    private View countButton;
    protected ExerciseProgram exerciseProgram;
    private TextView exerciseInfoText;
    protected DayProgram dayProgram;
    protected ImageView hiddenWeightLayout;
    private FrameLayout timerView;
    private Button timerButton;
    protected BuyService buyService;
    protected TextView positionText;
    /**
     * Page callback called from the timer controls. Only the four-argument constructor sets it.
     */
    protected PageListener callback = null;
    protected View estimateView;
    protected View card;
    /**
     * Default click on the rating area, which opens the estimation dialog. bindExercise reinstalls
     * it, while the hidden-weight and timer bindings replace it.
     */
    protected View.OnClickListener estimateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEstimationDialog();
        }
    };
    private View exerciseInput;
    private String legPressId = "legpress";
    /**
     * Shared settings singleton. Unit, sex, timer flag and active day index are all read from it
     * at bind time.
     */
    private Settings settings = Settings.getInstance();

    public ExerciseProgramHolder(View itemView, DayProgram dayProgram, ResultListener resultListener) {
        super(itemView);
        this.resultListener = resultListener;
        buyService = DbServiceManager.getInstance().getService(BuyService.class);
        // setupUnits writes to unitWeightText, so findViews must already have assigned it at this
        // point.
        setupUnits();
        this.dayProgram = dayProgram;
    }

    public ExerciseProgramHolder(View itemView, DayProgram dayProgram, ResultListener resultListener, PageListener callback) {
        super(itemView);
        this.resultListener = resultListener;
        buyService = DbServiceManager.getInstance().getService(BuyService.class);
        setupUnits();
        this.callback = callback;
        this.dayProgram = dayProgram;
    }

    private void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    private void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * A completed day shows its total time here; otherwise the row names the exercise the rest
     * follows. All rating and input controls are hidden.
     */
    private void bindTimeRelax() {
        String name;
        if (dayProgram.getStatus() == DayProgram.Status.COMPLETE) {
            name = itemView.getResources().getString(R.string.day_close_total_time, dayProgram.getTime());
        } else {
            name = itemView.getResources().getString(R.string.time_relax, exerciseProgram.getExercise().getName());
        }
        this.name.setText(name);
        estimateText.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        estimateView.setVisibility(View.GONE);
        exerciseInfoText.setVisibility(View.GONE);
        exerciseInput.setVisibility(View.GONE);
        positionText.setVisibility(View.GONE);
        Buy buy = buyService.readById("buy.timer");
        // The timer button is offered while the timer purchase is not active
        if (!Settings.isStartWeek() && (buy == null || buy.getState() != Buy.State.TASTE && buy.getState() != Buy.State.ACTIVE)) {
            timerView.setVisibility(View.VISIBLE);
            estimateView.setVisibility(View.GONE);
            timerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultListener.onFinished();
                }
            });
        }
    }

    private void bindEstimationInput() {
        // Only the last exercise of a group, while awaiting an estimate, gets the weight and count
        // buttons. Other rows get the text line.
        if (exerciseProgram.getResult() == ExerciseProgram.Result.ESTIMATION && exerciseProgram.getLastInGroup()) {
            int maxWeight;
            if (settings.getUnitWeight() == Settings.WeightUnit.KG) {
                maxWeight = 300;
            } else {
                maxWeight = 700;
            }
            // Leg press allows a higher maximum weight
            if (exerciseProgram.getExercise().getServerId().equals(legPressId)) {
                // Because the base ceiling follows the unit, 300 kg maps to 1000 and 700 lb maps
                // to 2205.
                maxWeight = maxWeight == 300 ? 1000 : 2205;
            }
            // The listener receives the row's text views and the ceiling, so the dialogs it opens
            // can validate input and write results back directly.
            estimationListener = new InputDialogClickListener(context, weightText, countText, maxWeight, exerciseProgram);
            exerciseInput.setVisibility(View.VISIBLE);
            exerciseInfoText.setVisibility(View.GONE);
            weightButton.setVisibility(View.VISIBLE);
            countButton.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.GONE);
            weightButton.setOnClickListener(estimationListener);
            countButton.setOnClickListener(estimationListener);


        } else {
            exerciseInfoText.setVisibility(View.VISIBLE);
            exerciseInput.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the local icon file for muscle-group warm-up and hitch rows based on the user's sex.
     */
    private String getIconFileName() {
        if (settings.getSex() == Template.Sex.MALE) {
           return "ex_wrist2_icon.jpg";
        }else {
            return "ex_press5_icon.jpg";
        }
    }

    public String getExerciseInfo() {
        return exerciseInfoText.getText().toString();
    }
    protected void bindHitch(){
        // Starts from the warm-up layout, including its timer subscription, then adds its own
        // stop-timer control on top.
        bindWarmUp();
        // An icon URL equal to the MUSCLE_GROUP name marks a generic entry. Male users see the
        // hitch title; others see the name of the "press" muscle group.
        if (exerciseProgram.getExercise().getIconUrl().equals(WarmUpHitch.TypeModel.MUSCLE_GROUP.name())) {
            if (settings.getSex() == Template.Sex.MALE){
                name.setText(context.getResources().getString(R.string.training_hitch));
            }else {
               MuscleGroupService muscleGroupService=DbServiceManager.getInstance().getService(MuscleGroupService.class);
               name.setText(muscleGroupService.readByServerId("press").getName().toString());
            }
        }
        Buy timerBuy = buyService.readById("buy.timer");
        // The stop control needs a timer purchase whose state is not FINISH_TASTE, outside the
        // start week.
        if (!Settings.isStartWeek() && timerBuy != null && timerBuy.getState() != Buy.State.FINISH_TASTE) {
            estimateView.setVisibility(View.VISIBLE);
            estimateText.setText(R.string.timer_stop);
            updateTimerState();
            timerListener = new TotalTimerService.TotalListener() {
                @Override
                public void onStart() {
                    updateTimerState();
                }

                @Override
                public void onTick(long totalTime) {

                }

                @Override
                public void onStop() {
                    updateTimerState();
                }
            };
            TotalTimerService.getInstance().addListener(timerListener);

        } else {
            estimateText.setVisibility(View.GONE);
        }

    }

    protected void updateTimerState() {
        // The stop control appears only when the timer flag is set, the stored index is this
        // day's, and the row is not a rest period. Clicking it calls onBack, clears and saves the
        // flag, and hides the control.
        if (settings.getFlag()) {
            if (settings.getIndex() == dayProgram.getIndex()) {
                if (exerciseProgram.getType()!=ExerciseProgram.Type.TIME_RELAX){
                    estimateView.setVisibility(View.VISIBLE);
                estimateText.setVisibility(View.VISIBLE);
                estimateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onBack();
                        settings.setFlag(false);
                        settings.saveSettings();
                        estimateText.setVisibility(View.GONE);
                        estimateView.setVisibility(View.GONE);
                    }
                });
            }else {
                    estimateView.setVisibility(View.GONE);
                    estimateText.setVisibility(View.GONE);
                    estimateView.setOnClickListener(null);

                }
            } else {
                estimateText.setVisibility(View.GONE);
                estimateView.setVisibility(View.GONE);
            }
        } else {
            estimateText.setVisibility(View.GONE);
            estimateView.setVisibility(View.GONE);
        }
    }

    protected void bindWarmUp() {
        estimateText.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        estimateView.setVisibility(View.GONE);
        exerciseInfoText.setVisibility(View.GONE);
        exerciseInput.setVisibility(View.GONE);
        positionText.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        Buy timerBuy = buyService.readById("buy.timer");
        if (!Settings.isStartWeek() && timerBuy != null && timerBuy.getState() != Buy.State.FINISH_TASTE) {
            updateTimerButtons();
            timerListener = new TotalTimerService.TotalListener() {
                @Override
                public void onStart() {
                    updateTimerButtons();
                }

                @Override
                public void onTick(long totalTime) {

                }

                @Override
                public void onStop() {
                    updateTimerButtons();
                }
            };
            TotalTimerService.getInstance().addListener(timerListener);

        } else {
            estimateText.setVisibility(View.GONE);
        }

    }

    protected void updateTimerButtons() {
        boolean alreadyStart = false;
        // Only the row at adapter position 1 carries the start/reset control; every other row
        // hides the label.
        if (getPosition() != 1) {
            estimateText.setVisibility(View.GONE);
        } else {
            if (exerciseProgram.getType() == ExerciseProgram.Type.TIME_RELAX) {
                estimateText.setVisibility(View.GONE);
            } else {
                estimateText.setVisibility(View.VISIBLE);
                int index = settings.getIndex();
                // Reads as (flag set and this day is the active one) or day complete. Either case
                // labels the control "reset" instead of "start".
                if (settings.getFlag() && dayProgram.getIndex() == index || dayProgram.getStatus() == DayProgram.Status.COMPLETE) {
                    alreadyStart = true;
                }
                estimateText.setText(alreadyStart ? R.string.timer_reset : R.string.timer_start);
                // The control is live when this day is the active one or no day is active (index
                // -1). Otherwise it is greyed and gets no new click handler.
                if (dayProgram.getIndex() == index || index == -1) {
                    estimateText.setTextColor(ContextCompat.getColor(context, R.color.primary));
                    estimateView.setVisibility(View.VISIBLE);
                    estimateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For a completed day the click refreshes. If no timer is running, it
                            // calls onFinish and relabels to reset. If a timer is running for this
                            // day, it refreshes. If a timer is running for another day, it does
                            // nothing.
                            if (dayProgram.getStatus() == DayProgram.Status.COMPLETE) {
                                callback.onRefresh();
                            } else {
                                boolean alreadyStart = settings.getFlag();
                                if (!alreadyStart || dayProgram.getIndex() == settings.getIndex()) {
                                    if (!alreadyStart) {
                                        callback.onFinish();
                                        estimateText.setText(R.string.timer_reset);

                                    } else {
                                        callback.onRefresh();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    estimateText.setTextColor(ContextCompat.getColor(context, R.color.grey_400));
                }
            }
        }

    }

    protected void bindExercise(){
        boolean hasResult = hasResult();
        // INVISIBLE keeps the label's space so the row layout does not shift once a rating
        // replaces it.
        estimateText.setVisibility(hasResult ? View.INVISIBLE : View.VISIBLE);
        ratingBar.setVisibility(hasResult && exerciseProgram.getLastInGroup() ? View.VISIBLE : View.INVISIBLE);
        estimateView.setVisibility(exerciseProgram.getLastInGroup() ? View.VISIBLE : View.INVISIBLE);
        estimateView.setOnClickListener(estimateClickListener);
        positionText.setVisibility(View.VISIBLE);
        positionText.setText(exerciseProgram.getPosition() == null ? null : exerciseProgram.getPosition() + ". ");
        // Star count is the Result's ordinal, so the enum's declaration order decides how many
        // stars each result shows.
        ratingBar.setRating(exerciseProgram.getResult().ordinal());
        if (exerciseProgram.getExercise() != null) {
            bindWeightValues();
            bindEstimationInput();
        }
    }

    protected boolean hasResult() {
        // Side effect: a non-last exercise with no result is marked EASY, so only the last of a
        // group waits for a rating. The method returns false in estimation mode and for exercises
        // without weight.
        boolean hasResult = exerciseProgram.getResult() != null && exerciseProgram.getResult() != ExerciseProgram.Result.NOT_STARTED;
        if (!exerciseProgram.getLastInGroup() && !hasResult) {
            exerciseProgram.setResult(ExerciseProgram.Result.EASY);
            hasResult = true;
        }
        return exerciseProgram.getResult() != ExerciseProgram.Result.ESTIMATION && exerciseProgram.getExercise().getWeight() && hasResult;
    }

    protected void bindWeightValues() {
        if (exerciseProgram.getResult() == ExerciseProgram.Result.ESTIMATION) {
            if (exerciseProgram.getLastInGroup()) {
                bindEstimatedValues(exerciseProgram);
            } else {
                bindCounterText(exerciseProgram);
            }
        } else if (!settings.isFemale() || exerciseProgram.getExercise().getWeightForFemale() && exerciseProgram.getExercise().getType() != Exercise.Type.ISOLATION) {
            if (exerciseProgram.getExercise().getWeight()) {
                bindWeightCounter(exerciseProgram);
            } else {
                bindCounterText(exerciseProgram);
            }
        } else {
            bindCounterText(exerciseProgram);
        }
    }

    protected String getFormattedWeight() {
        return ExercisePaths.weightFormat.format(getWeightValue());
    }

    protected double getWeightValue() {
        double weight;
        // The weight is the percent of the limiting maximum, in kilograms, converted to the
        // current unit and rounded to plates. For example, 75 percent of 120 gives 90 kg. A
        // missing value gives 0.
        if (exerciseProgram.getPercentLimitingMaximum() == null || exerciseProgram.getLimitingMaximum() == null) {
            weight = 0;
        } else {
            weight = exerciseProgram.getPercentLimitingMaximum() * exerciseProgram.getLimitingMaximum() / 100.0;
        }
        return PlateRounder.roundForCurrentUnit(WeightUnits.fromKilograms(weight));
    }

    protected void bindHiddenWeight() {
        showHiddenWeight();
        double percent = exerciseProgram.getPercentLimitingMaximum();
        int hintResourceId = 0;
        int drawableResourceId;
        // The three checks split the percent into bands: up to 45 is easy, above 45 up to 64 is
        // middle, above 64 is hard. For example, 50 gets the middle badge and hint.
        if (percent > 64) {
            drawableResourceId = R.drawable.hard;
            hintResourceId = R.string.training_day_exercise_hidden_weight_hard;
        } else {
            drawableResourceId = 0;
        }

        if (percent <= 45) {
            drawableResourceId = R.drawable.easy;
            hintResourceId = R.string.training_day_exercise_hidden_weight_easy;
        }

        if (percent > 45 && percent <= 64) {
            drawableResourceId = R.drawable.middle;
            hintResourceId = R.string.training_day_exercise_hidden_weight_middle;
        }

        hiddenWeightLayout.setBackgroundResource(drawableResourceId);
        final int hintResourceIdFinal = hintResourceId;
        // Replaces the rating click, so tapping the badge explains the band instead of opening the
        // estimation dialog.
        estimateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHint(hintResourceIdFinal);
            }
        });
    }

    protected void showHiddenWeight() {
        hiddenWeightLayout.setVisibility(View.VISIBLE);
        estimateView.setVisibility(View.VISIBLE);
        estimateText.setVisibility(View.INVISIBLE);
        ratingBar.setVisibility(View.GONE);
    }

    /**
     * Screen position and size of the badge and the input block, for callers that need to point at
     * them.
     */
    public int[] getHiddenWeightLocation() {
        int[] location = new int[2];
        hiddenWeightLayout.getLocationOnScreen(location);
        return location;
    }

    public int getHiddenWeightWidth() {
        return hiddenWeightLayout.getWidth();
    }

    public int getHiddenWeightHeight() {
        return hiddenWeightLayout.getHeight();
    }

    public int[] getInputResultLocation() {
        int[] location = new int[2];
        exerciseInput.getLocationOnScreen(location);
        return location;
    }

    public int getInputResultWidth() {
        return exerciseInput.getMeasuredWidth();
    }

    public int getInputResultHeight() {
        return exerciseInput.getMeasuredHeight();
    }

    /**
     * Converts kilograms to the current unit, then rounds to plates only above a tiny threshold,
     * so a zero maximum stays 0 instead of being rounded.
     */
    protected double roundWeight(double weight) {
        weight = WeightUnits.fromKilograms(weight);
        return weight > 0.00001 ? PlateRounder.roundForCurrentUnit(weight) : weight;
    }

    /**
     * The position is captured when the dialog opens, so the result goes to the row that was
     * tapped.
     */
    protected MaterialDialog.ButtonCallback createEstimationCallback(final RadioGroup group, final int position) {
        return new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                onEstimationSelected(group, position);
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
        };
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        estimateText = (TextView) view.findViewById(R.id.estimateTextView);
        exerciseInfoText = (TextView) view.findViewById(R.id.exerciseInformationTextView);
        exerciseInput = view.findViewById(R.id.exerciseInputResult);
        divider = view.findViewById(R.id.divider);
        positionText = (TextView) view.findViewById(R.id.posTextView);
        estimateView = view.findViewById(R.id.ratingBarButtonView);
        estimateView.setOnClickListener(estimateClickListener);
        hiddenWeightLayout = (ImageView) view.findViewById(R.id.hiddenWeightRelativeLayout);
        timerView = (FrameLayout) view.findViewById(R.id.timer);
        timerButton = (Button) view.findViewById(R.id.btnTimer);
        weightText = (TextView) view.findViewById(R.id.weightTextView);
        countText = (TextView) view.findViewById(R.id.countTextView);
        unitWeightText = (TextView) exerciseInput.findViewById(R.id.unitWeightTextView);
        weightButton = view.findViewById(R.id.weightButtonView);
        countButton = view.findViewById(R.id.countButtonView);
        card = view.findViewById(R.id.card);
    }

    protected void bindCounterText(ExerciseProgram exerciseProgram) {
        // A negative repetition count stands for a range and is shown as "8-12".
        String count = exerciseProgram.getRepetitionsCount() < 0 ? "8-12" : exerciseProgram.getRepetitionsCount().toString();
        final Context context = itemView.getContext();
        String text = context.getString(R.string.training_day_exercise_counter_empty, exerciseProgram.getApproachesCount(), count);
        exerciseInfoText.setText(text);
        bindHiddenWeight();
    }

    @Override
    protected void loadIcon(String iconUrl) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (exerciseProgram.getType()== ExerciseProgram.Type.TIME_RELAX){
            imageLoader.displayResource(icon, R.drawable.ic_clock);
        } else
        if (exerciseProgram.getExercise().getIconUrl().equals(WarmUpHitch.TypeModel.MUSCLE_GROUP.name())) {
            String fileName = ExercisePaths.getImagesDirPath(context) + getIconFileName();
            imageLoader.displayImage(icon, fileName);
        } else {
            super.loadIcon(iconUrl);
        }
    }

    protected void onEstimationSelected(RadioGroup group, int position) {
        // A position of -1 or a group with no checked button sends nothing. The hard button maps
        // to Result.HEIGHT.
        if (resultListener != null && position != -1) {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.easyRadioButton:
                    resultListener.onResultChanged(position, ExerciseProgram.Result.EASY);
                    break;
                case R.id.middleRadioButton:
                    resultListener.onResultChanged(position, ExerciseProgram.Result.MIDDLE);
                    break;
                case R.id.hardRadioButton:
                    resultListener.onResultChanged(position, ExerciseProgram.Result.HEIGHT);
                    break;
                case R.id.failRadioButton:
                    resultListener.onResultChanged(position, ExerciseProgram.Result.FAIL);
                    break;
            }
        }
    }

    /**
     * getDecimalFormatSymbols returns a copy, so the set call is needed. It changes the shared
     * weightFormat itself, and every later user of it also prints '.'.
     */
    protected void bindEstimatedValues(ExerciseProgram exerciseProgram) {
        final DecimalFormat weightFormat = ExercisePaths.weightFormat;
        DecimalFormatSymbols decimalFormatSymbols = weightFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        weightFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        weightText.setText(weightFormat.format(roundWeight(exerciseProgram.getLimitingMaximum())));
        // The repetition count goes through the same weight format, so it uses the same '.'
        // separator.
        countText.setText(weightFormat.format(exerciseProgram.getRepetitionsCount()));
        bindHiddenWeight();
    }

    @Override
    public void bindItem(Object item) {
        // The holder is reused across rows, so the divider, buttons and badge are reset here
        // before the switch re-shows what the entry's type needs.
        exerciseProgram = (ExerciseProgram) item;
        // The base class binds the exercise itself, giving it the name and icon, before the
        // type-specific layout is applied.
        super.bindItem(exerciseProgram.getExercise());
        unitWeightText.setText(WeightUnits.getUnitLabel(context));
        showDivider();
        timerListener = null;
        weightButton.setVisibility(View.GONE);
        countButton.setVisibility(View.GONE);
        hiddenWeightLayout.setVisibility(View.GONE);
        switch (exerciseProgram.getType()) {
            case EXERCISE:
                bindExercise();
                break;
            case WARM_UP:
                hideDivider();
                bindWarmUp();
                break;
            case HITCH:
                hideDivider();
                bindHitch();
                break;
            case TIME_RELAX:
                hideDivider();
                bindTimeRelax();
                break;
        }
    }

    protected void showHint(int hintResourceId) {
        final Context context = itemView.getContext();
        new DialogBuilder(context).newBuilder()
                .canceledOnTouchOutside(true)
                .content(hintResourceId)
                .positiveText(android.R.string.ok)
                .show();
    }

    protected void bindWeightCounter(ExerciseProgram exerciseProgram) {
        final Context context = itemView.getContext();
        final String weight = getFormattedWeight();
        final String unit = WeightUnits.getUnitLabel(this.context);
        // The text combines the rounded weight, the unit label, the set count and the repetition
        // count.
        String text = context.getString(R.string.training_day_exercise_counter_weight, weight, unit, exerciseProgram.getApproachesCount(), exerciseProgram.getRepetitionsCount());
        exerciseInfoText.setText(text);
    }

    protected void setupUnits() {
        int unitNameResourceId = R.string.settings_unit_weight_kg;
        settings.loadSettings();
        // Only LB changes the label; every other unit keeps the kilogram label.
        switch (settings.getUnitWeight()){
            case LB:
                unitNameResourceId = R.string.settings_unit_weight_lb;
                break;
        }
        unitWeightText.setText(unitNameResourceId);
    }

    protected void showEstimationDialog() {
        final Context context = itemView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_exercise_estimation, null);
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.estimateGroup);
        // Preselects the stored result. NOT_STARTED or ESTIMATION leaves nothing checked, and
        // confirming then sends nothing.
        switch (exerciseProgram.getResult()) {
            case EASY:
                group.check(R.id.easyRadioButton);
                break;
            case MIDDLE:
                group.check(R.id.middleRadioButton);
                break;
            case HEIGHT:
                group.check(R.id.hardRadioButton);
                break;
            case FAIL:
                group.check(R.id.failRadioButton);
                break;
        }
        new DialogBuilder(context).newBuilder()
                .canceledOnTouchOutside(false)
                .title(R.string.training_day_exercise_estimation_dialog_title)
                .customView(view, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(createEstimationCallback(group, getPosition()))
                .show();
    }
}
