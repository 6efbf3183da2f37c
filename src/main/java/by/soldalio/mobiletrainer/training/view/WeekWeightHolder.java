/*
 * Shows a week's total lifted load. bindItem sums approaches × repetitions × per-approach weight
 * over every weighted exercise of every day, then plate-rounds and formats the sum and appends the
 * unit label.
 */
package by.soldalio.mobiletrainer.training.view;

import android.view.View;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.program.PlateRounder;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.smartfit.personaltrainer.R;

import java.text.DecimalFormat;

public class WeekWeightHolder extends BaseRecyclerAdapter.BaseViewHolder {

    /**
     * The "#" pattern prints no fractional digits, so 1234.6 becomes "1235" under DecimalFormat's
     * default HALF_EVEN rounding.
     */
    private static final DecimalFormat weightFormat = new DecimalFormat("#");

    TextView weightView;

    public WeekWeightHolder(View v) {
        super(v);
    }

    protected double calculateProgramWeight(ExerciseProgram program) {
        // Same formula as the exercise card: for example, 80% of a 125 kg maximum gives 100 kg,
        // which is then converted to the user's unit and rounded to plates.
        double percent = program.getPercentLimitingMaximum();
        double limitingMaximum = program.getLimitingMaximum();
        return PlateRounder.roundForCurrentUnit(WeightUnits.fromKilograms(percent * limitingMaximum / 100d));
    }

    protected String formatWeight(double value) {
        return weightFormat.format(roundWeight(value));
    }

    @Override
    protected void findViews(View view) {
        weightView = (TextView) view.findViewById(R.id.weight);
    }

    protected double roundWeight(double v) {
        // The sum is already in the user's unit, as each exercise's weight is converted.
        return PlateRounder.roundForCurrentUnit(v);
    }

    @Override
    public void bindItem(Object item) {
        WeekProgram weekProgram = (WeekProgram) item;
        // The running total is a double, so fractional loads are kept.
        double weight = 0;
        for (DayProgram day : weekProgram.getDays()) {
            for (ExerciseProgram program : day.getExercisesProgram()) {
                Exercise exercise = program.getExercise();
                if (exercise.getWeight()) {
                    double finalWeight = calculateProgramWeight(program);
                    int repsCount = program.getRepetitionsCount();
                    // For example, 4 approaches × 8 reps × 100 adds 3200 to the total; exercises
                    // without weight add nothing.
                    weight = program.getApproachesCount() * repsCount * finalWeight + weight;
                }
            }
        }
        weightView.setText(formatWeight(weight) + WeightUnits.getUnitLabel(context));
    }

}
