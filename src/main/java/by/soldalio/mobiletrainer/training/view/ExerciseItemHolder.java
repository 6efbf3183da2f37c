/*
 * Binds one training-day list entry, either an exercise program or a hitch, into a card with a
 * name, icon, position, rating, hidden-weight badge and a horizontal strip of approach circles.
 * bindItem picks the path by program type: exercises go through bindExercise and
 * bindApproachCircles, and hitches reload their HitchProgram, then go through bindHitch and
 * bindHitchCircles. Circle taps come back through ProgressCallback or the hitch click handler.
 * These change completed counts, save them or report them through resultListener, and push
 * notification text to the page callback. The done-image and hitch-circle handlers act only when
 * settings.getFlag() is false or the day's index equals settings.getIndex().
 */
package by.soldalio.mobiletrainer.training.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.HitchProgram;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.model.ApproachResult;
import by.soldalio.mobiletrainer.model.GroupedExerciseProgram;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.PlateRounder;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseProgramService;
import by.soldalio.mobiletrainer.service.data.HitchProgramService;
import by.soldalio.mobiletrainer.service.data.MuscleGroupService;
import by.soldalio.mobiletrainer.ui.pager.TrainingDayPagerAdapter;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.ui.CircleLayoutHelper;
import by.soldalio.mobiletrainer.ui.ExerciseCircleBuilder;
import by.soldalio.mobiletrainer.ui.TrainingResultAdapter;
import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.smartfit.personaltrainer.R;

public class ExerciseItemHolder extends ExerciseProgramHolder {
    protected ProgressBar progressBar;
    protected HorizontalScrollView scrollView;
    protected LinearLayout circlesLayout;
    protected ImageView doneImage;
    protected View ratingBarButton;
    protected ExerciseProgramService exerciseProgramService;
    protected ExerciseCircleBuilder circleBuilder;
    private HitchProgram hitchProgram;
    protected CircleLayoutHelper hitchCircles;
    protected HitchProgramService hitchProgramService;
    protected DbServiceManager serviceLocator = DbServiceManager.getInstance();
    protected Settings settings = Settings.getInstance();


    public ExerciseItemHolder(View itemView, DayProgram dayProgram, TrainingResultAdapter.ResultListener resultListener,
                              TrainingDayPagerAdapter.PageListener callback) {
        super(itemView, dayProgram, resultListener);
        this.callback = callback;
        exerciseProgramService = serviceLocator.getService(ExerciseProgramService.class);
        hitchProgramService = serviceLocator.getService(HitchProgramService.class);
    }

    @Override
    public String getExerciseInfo() {
        // Fills the counter string with the formatted weight, the current unit label, the approach
        // count and the repetitions count, in that order.
        return itemView.getContext().getString(R.string.training_day_exercise_counter_weight, this.getFormattedWeight(), WeightUnits.getUnitLabel(context), exerciseProgram.getApproachesCount(), exerciseProgram.getRepetitionsCount());
    }

    @Override
    protected void bindHitch() {
        // Hides the rating, position and done views first. The name is then replaced only when the
        // icon URL holds the MUSCLE_GROUP type name: male users get the generic hitch string, and
        // others get the name of the muscle group with server id "press".
        bindWarmUp();
        if (exerciseProgram.getExercise().getIconUrl().equals(WarmUpHitch.TypeModel.MUSCLE_GROUP.name())) {
            if (settings.getSex() == Template.Sex.MALE) {
                name.setText(context.getResources().getString(R.string.training_hitch));

            } else {

                MuscleGroupService muscleGroupService = serviceLocator.getService(MuscleGroupService.class);
                name.setText(muscleGroupService.readByServerId("press").getName().toString());
            }
        }
    }

    @Override
    protected void bindWarmUp() {
        ratingBar.setVisibility(View.GONE);
        ratingBarButton.setVisibility(View.GONE);
        positionText.setVisibility(View.GONE);
        doneImage.setVisibility(View.GONE);
    }

    @Override
    protected void bindExercise() {
        // With a result, the stars and rating button show and the done image is removed. Without
        // one, the done image shows and the stars stay INVISIBLE, so they keep their space in the
        // row.
        final boolean hasResult = hasResult();

        ratingBar.setVisibility(hasResult ? View.VISIBLE : View.INVISIBLE);
        doneImage.setVisibility(hasResult ? View.GONE : View.VISIBLE);
        ratingBarButton.setVisibility(hasResult ? View.VISIBLE : View.INVISIBLE);
        ratingBarButton.setOnClickListener(this.estimateClickListener);

        positionText.setVisibility(View.VISIBLE);
        // A null position leaves the text null; position 3 gives "3. ".
        String position = this.exerciseProgram.getPosition() == null ? null : this.exerciseProgram.getPosition() + ". ";
        positionText.setText(position);

        // The star count is the Result enum ordinal, so the order of the Result constants decides
        // the rating shown.
        ratingBar.setRating(exerciseProgram.getResult().ordinal());

        doneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping done opens the estimation dialog and reports the entry at adapter
                // position minus one. It then marks every approach complete and saves it.
                if (!settings.getFlag() || dayProgram.getIndex() == settings.getIndex()) {
                    showEstimationDialog();
                    resultListener.onItemSelected(getPosition() - 1);
                    completeAllApproaches();
                }
            }
        });
        bindWeightValues();
    }

    @Override
    protected boolean hasResult() {
        // Only weighted exercises can report a result; a bodyweight exercise returns false even
        // when it has been rated.
        boolean result = exerciseProgram.getResult() != null && exerciseProgram.getResult() != ExerciseProgram.Result.NOT_STARTED;
        if (exerciseProgram.getExercise().getWeight()) {
            return result;
        }
        return false;
    }

    @Override
    protected void bindWeightValues() {
        // The weight is hidden for female users when the exercise is not weighted for women or is
        // an isolation type, and for anyone when the exercise is not weighted at all.
        if (settings.isFemale() && (!exerciseProgram.getExercise().getWeightForFemale()
                || exerciseProgram.getExercise().getType() == Exercise.Type.ISOLATION)) {
            bindHiddenWeight();
        } else if (!exerciseProgram.getExercise().getWeight()) {
            bindHiddenWeight();
        }
    }

    @Override
    protected double getWeightValue() {
        // Percent of the limiting maximum in kilograms, converted to the user's unit and rounded
        // to plates; for example, 70% of a 100 kg maximum gives 70 kg before unit conversion and
        // rounding.
        double percent = exerciseProgram.getPercentLimitingMaximum();
        double limitingMaximum = exerciseProgram.getLimitingMaximum();
        return PlateRounder.roundForCurrentUnit(WeightUnits.fromKilograms(percent * limitingMaximum / 100d));
    }

    @Override
    protected void showHiddenWeight() {
        // Showing the badge swaps the done image and stars for the rating button, so the entry can
        // still be estimated.
        this.hiddenWeightLayout.setVisibility(View.VISIBLE);
        ratingBarButton.setVisibility(View.VISIBLE);
        ratingBar.setVisibility(View.GONE);
        doneImage.setVisibility(View.GONE);
    }

    @Override
    public int[] getHiddenWeightLocation() {
        // Fills an [x, y] pair with the badge's position in screen pixels.
        int[] loc = new int[2];
        this.hiddenWeightLayout.getLocationOnScreen(loc);
        return loc;
    }

    @Override
    public int getHiddenWeightWidth() {
        return this.hiddenWeightLayout.getWidth();
    }

    @Override
    public int getHiddenWeightHeight() {
        return this.hiddenWeightLayout.getHeight();
    }

    protected void bindHitchCircles() {
        // The circle count starts from the saved number of completed hitches, and taps come back
        // through the handler below.
        hitchCircles = new CircleLayoutHelper(circlesLayout, progressBar, context,
                hitchProgram.getNumberCompleted(), new ProgressCallback(), new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if ((!settings.getFlag() || dayProgram.getIndex() == settings.getIndex()) && dayProgram.getStatus() != DayProgram.Status.COMPLETE) {
                    // A position of -1 adds one completed hitch, a tap on the last circle removes
                    // one, and any other tap is ignored with no save or notification. The
                    // notification names the next hitch, so after 2 completions it shows 3.
                    if (position == -1) {
                        hitchProgram.setNumberCompleted(hitchProgram.getNumberCompleted() + 1);
                    } else if (hitchCircles.isLastCircle(position)) {
                        hitchProgram.setNumberCompleted(hitchProgram.getNumberCompleted() - 1);
                    } else {
                        return;
                    }
                    hitchCircles.setCount(hitchProgram.getNumberCompleted());
                    hitchProgramService.save(hitchProgram);
                    scrollCirclesToEnd();
                    callback.onExerciseOpened(context.getResources().
                            getString(R.string.notification_hitch_text, hitchProgram.getNumberCompleted() + 1), getPosition());
                }
            }
        });
        scrollCirclesToEnd();
    }


    public void bindApproachCircles() {
        // Also sets circleBuilder, which notifyNext reads to find the next approach and the total
        // count.
        circleBuilder = new ExerciseCircleBuilder(circlesLayout, progressBar, context, exerciseProgram, dayProgram, new ProgressCallback());
        scrollCirclesToEnd();
    }

    protected void scrollCirclesToEnd() {
        // The scroll is posted 50 ms later on the main thread, so it runs after the new circles
        // are laid out. It is skipped whenever the flag is set.
        if (!settings.getFlag()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // One circle is taken as 62 dp converted to pixels. Scrolling to 20 widths
                    // relies on HorizontalScrollView clamping scrollTo to its content, which lands
                    // on the last circle.
                    int circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62f, context.getResources().getDisplayMetrics());
                    scrollView.scrollTo(circleWidth * 20, 0);
                }
            }, 50);
        }
    }

    public void scrollToCompletedApproaches() {

        int count = exerciseProgram.getNumberCompleted();


        int circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62f, context.getResources().getDisplayMetrics());
        int offset = 0;
        // With 0 to 2 completed approaches the strip stays at the start. With 4, it moves 3 circle
        // widths, leaving the last completed circle at the left edge.
        if (count > 2) {
            offset = (count - 1) * circleWidth;
        }

        scrollView.smoothScrollTo(offset, 0);
    }

    protected void completeAllApproaches() {
        // A grouped program completes each of its member programs and saves each one separately.
        // The listener is still told about the outer program.
        if (exerciseProgram instanceof GroupedExerciseProgram) {
            for (ExerciseProgram program : ((GroupedExerciseProgram) exerciseProgram).getPrograms()) {
                program.setNumberCompleted(program.getApproachesCount());
                exerciseProgramService.save(program);
            }
        } else {
            exerciseProgram.setNumberCompleted(exerciseProgram.getApproachesCount());
            exerciseProgramService.save(exerciseProgram);
        }
        resultListener.onProgramChanged(getPosition(), exerciseProgram);
    }

    @Override
    protected double roundWeight(double v) {
        double weight = WeightUnits.fromKilograms(v);
        // Values at or below 0.00001 skip plate rounding, so zero or negative weights pass through
        // after unit conversion only.
        if (weight > 0.00001) {
            weight = PlateRounder.roundForCurrentUnit(weight);
        }
        return weight;
    }

    @Override
    protected com.afollestad.materialdialogs.MaterialDialog.ButtonCallback createEstimationCallback(final RadioGroup radioGroup, final int position) {
        return new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                // Positive applies the chosen estimation, and negative records NOT_RATE for the
                // same position; both then close the dialog.
                super.onPositive(dialog);
                onEstimationSelected(radioGroup, position);
                dialog.dismiss();
            }

            @Override
            public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                super.onNegative(dialog);
                resultListener.onResultChanged(position, ExerciseProgram.Result.NOT_RATE);
                dialog.dismiss();
            }
        };
    }

    @Override
    protected void findViews(View view) {
        icon = (ImageView) view.findViewById(R.id.iconImageView);
        doneImage = (ImageView) view.findViewById(R.id.imageDone);
        name = (TextView) view.findViewById(R.id.nameTextView);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        positionText = (TextView) view.findViewById(R.id.posTextView);
        ratingBarButton = view.findViewById(R.id.ratingBarButtonView);
        // The listener is set here and again in bindExercise, so the button answers before the
        // first exercise bind.
        ratingBarButton.setOnClickListener(estimateClickListener);
        this.hiddenWeightLayout = (ImageView) view.findViewById(R.id.hiddenWeightRelativeLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        card = view.findViewById(R.id.card);
        circlesLayout = (LinearLayout) view.findViewById(R.id.circles);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
        scrollView.setHorizontalScrollBarEnabled(false);
    }


    @Override
    protected void onEstimationSelected(RadioGroup radioGroup, int position) {
        // The base handling runs when there is no listener, or when a real position and a checked
        // radio button are both present. Otherwise the result is recorded as NOT_RATE.
        if (resultListener == null || position != -1 && radioGroup.getCheckedRadioButtonId() != -1) {
            super.onEstimationSelected(radioGroup, position);
        } else {
            this.resultListener.onResultChanged(position, ExerciseProgram.Result.NOT_RATE);
        }
    }

    @Override
    protected void setupUnits() {
    }

    @Override
    public void bindItem(Object item) {
        this.exerciseProgram = (ExerciseProgram) item;
        // The progress bar shows and the circles are hidden until a circle builder or helper fills
        // them.
        progressBar.setVisibility(View.VISIBLE);
        circlesLayout.setVisibility(View.GONE);
        final Exercise exercise = exerciseProgram.getExercise();
        // A null exercise leaves the view unbound beyond these visibility changes.
        if (exercise != null) {
            name.setText(exercise.getName().toString());
            iconUrl = exercise.getIconUrl();
            loadIcon(iconUrl);

            hiddenWeightLayout.setVisibility(View.GONE);
            // Types other than EXERCISE and HITCH get only the name, icon and hidden badge.
            switch (exerciseProgram.getType()) {
                case EXERCISE:
                    bindExercise();
                    bindApproachCircles();
                    break;
                case HITCH:
                    // hitchProgram is reloaded on each HITCH bind, because bindHitchCircles and its
                    // click handler read it.
                    hitchProgram = hitchProgramService.readByDayId(dayProgram.getId(), exerciseProgram.getExerciseServerId());
                    bindHitch();
                    bindHitchCircles();
                    break;
            }
        }
    }


    @Override
    protected void showHint(int hintResourceId) {
        Context context = itemView.getContext();
        // Opens a cancelable dialog that shows the hint text with a single OK button.
        new DialogBuilders.DialogBuilder(context).newBuilder().cancelable(true).content(hintResourceId)
                .positiveText(android.R.string.ok).show();
    }


    /**
     * Receives approach-circle changes for exercise entries, updates completed counts, and drives
     * the selection, estimation, notification and scroll that follow.
     */
    public class ProgressCallback implements ApproachAdapter.ExerciseListener {

        public void refresh() {
            scrollCirclesToEnd();
        }

        public void onApproachChanged(ApproachResult approachResult, int position) {

            // Counts are updated before any listener call, so the later callbacks see the new
            // totals.
            updateProgramCount(approachResult, position);

            // Checking the first approach marks this entry as selected at adapter position minus
            // one.
            if (approachResult.getPrevious() == null && approachResult.isSelected()) {
                resultListener.onItemSelected(getPosition() - 1);
            }

            // Only a last approach of WEIGHT type ends the exercise: checking it asks for an
            // estimation, and unchecking it records FAIL.
            if (approachResult.getNext() == null && approachResult.getType() == ApproachResult.ApproachType.WEIGHT) {
                if (approachResult.isSelected()) {
                    showEstimationDialog();
                } else {
                    resultListener.onResultChanged(getPosition(), ExerciseProgram.Result.FAIL);
                }
            }

            notifyNext(approachResult, position);
            if (approachResult.isSelected()) {
                // Brings the newly checked circle to the left edge; for example, position 3
                // scrolls 3 × 62 dp.
                int circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62f, context.getResources().getDisplayMetrics());

                scrollView.smoothScrollTo(circleWidth * position, 0);
            }

        }

        protected String getComplexityText() {
            // Picks a difficulty label from the percent of maximum for weightless notifications; a
            // value that matches no branch gives an empty string.
            final double percentLimitingMaximum = exerciseProgram.getPercentLimitingMaximum();
            String complexityText = "";
            if (percentLimitingMaximum > 64) {
                complexityText = context.getString(R.string.notification_complexity_hard);
            } else if (percentLimitingMaximum <= 45) {
                complexityText = context.getString(R.string.notification_complexity_middle);
            } else if (percentLimitingMaximum > 45 && percentLimitingMaximum <= 64) {
                complexityText = context.getString(R.string.notification_complexity_easy);
            }
            return complexityText;
        }

        protected void updateProgramCount(ApproachResult approachResult, int position) {
            // Approach positions run across member programs in order. With members of 3 and 4
            // approaches, position 4 falls in the range 3 to 6 and changes the second member. A
            // position past the total changes no member, but the listener is still told.
            if (exerciseProgram instanceof GroupedExerciseProgram) {
                int count = 0;
                // find the grouped program that owns the approach at this position
                for (ExerciseProgram program : ((GroupedExerciseProgram) exerciseProgram).getPrograms()) {
                    count += program.getApproachesCount();
                    if (count > position && count - program.getApproachesCount() <= position) {
                        int numbercompleted = approachResult.isSelected() ? program.getNumberCompleted() + 1 : program.getNumberCompleted() - 1;
                        program.setNumberCompleted(numbercompleted);
                        break;
                    }
                }
                resultListener.onProgramChanged(getPosition(), exerciseProgram);
            } else {
                int numbercompleted = approachResult.isSelected() ? exerciseProgram.getNumberCompleted() + 1 : exerciseProgram.getNumberCompleted() - 1;
                exerciseProgram.setNumberCompleted(numbercompleted);
                resultListener.onProgramChanged(getPosition(), exerciseProgram);
            }
        }

        protected void notifyNext(ApproachResult approachResult, int position) {
            // Checking the last approach moves the pager on to the next entry instead of
            // announcing another approach.
            if (approachResult.getNext() == null && approachResult.isSelected()) {
                callback.onDaySelected(getPosition() + 1);
            } else {
                // After a check, the next approach is the one after this circle; after an uncheck,
                // the same circle is next again. Numbers shown in the notification are 1-based.
                int nextIndex = approachResult.isSelected() ? position + 1 : position;
                // circleBuilder is only set by bindApproachCircles, i.e. on EXERCISE entries.
                ApproachResult nextApproach = circleBuilder.getApproach(nextIndex);
                if (nextApproach.getType() == ApproachResult.ApproachType.WEIGHT) {
                    callback.onExerciseOpened(context.getResources().
                        getString(R.string.notification_weight_text,
                        nextIndex + 1, circleBuilder.getApproachCount(), nextApproach.getWeight(), nextApproach.getRepText()), getPosition());
                } else {
                    callback.onExerciseOpened(context.getResources().
                        getString(R.string.notification_without_weight_text,
                        nextIndex + 1, circleBuilder.getApproachCount(), getComplexityText(), nextApproach.getRepetitions()), getPosition());
                }
            }
        }
    }

}
