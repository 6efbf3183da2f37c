/*
 * Keeps one editable ExerciseResult per exercise row, prefills it from the program's current week,
 * and hands back copies with weights in kilograms. With a program, the constructor loads the
 * current WeekProgram and builds every row's result up front; without one, getView creates empty
 * results as rows are first drawn. getView binds the exercise through the base holder, then points
 * the ExerciseInputHolder at that row's result and the Refreshable listener.
 */
package by.soldalio.mobiletrainer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import by.soldalio.mobiletrainer.training.view.BindableViewHolder;
import by.soldalio.mobiletrainer.training.view.ExerciseInputHolder;
import by.soldalio.mobiletrainer.callback.Refreshable;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.StartData;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.model.ExerciseResult;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.StartDataService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseResultsAdapter extends ViewHolderArrayAdapter<Exercise> {

    private Refreshable listener;
    List<Exercise> exercises;
    protected Program program;
    /**
     * The map is keyed by list position. No entry is ever removed, so input survives row
     * recycling.
     */
    private Map<Integer, ExerciseResult> resultsByPosition = new HashMap<>();
    /**
     * This is set only when a program is present, and createResult calls the prefill methods that
     * read it only under the same condition.
     */
    WeekProgram week;

    public ExerciseResultsAdapter(Context context, Program program, List<Exercise> items, Refreshable listener) {
        super(context, items, R.layout.item_exercise_results);
        this.listener = listener;
        this.program = program;
        this.exercises = items;
        if (this.program != null) {
            week = DbServiceManager.getInstance().getService(WeekProgramService.class).getCurrentWeek(this.program.getId());
            for (int i = 0; i < items.size(); i++) {
                createResult(i);
            }
        }
    }

    private void applyUnitConversion(List<ExerciseResult> results) {
        for (ExerciseResult r : results) {
            r.setWeight(WeightUnits.toKilograms(r.getWeight(), Settings.WeightUnit.LB));
        }
    }

    private List<ExerciseResult> copyResults() {
        List<ExerciseResult> results = new ArrayList<>();
        for (Map.Entry<Integer, ExerciseResult> e : resultsByPosition.entrySet()) {
            results.add(new ExerciseResult(e.getValue()));
        }
        return results;
    }

    protected ExerciseResult createResult(int position) {
        ExerciseResult result = new ExerciseResult();
        if (program != null) {
            // In the start week, the last-in-group plan values are used. Otherwise the saved start
            // data for this exercise is looked up.
            if (Settings.isStartWeek()) {
                applyLastResult(result, exercises.get(position).getServerId());
            } else {
                loadExistingResult(position, result);
            }
        }
        resultsByPosition.put(position, result);
        return result;
    }

    public List<ExerciseResult> getResults() {
        // Copies are returned, so the conversion below leaves the stored results in the unit the
        // user entered. Their order follows HashMap iteration, which is not guaranteed to match
        // row positions.
        List<ExerciseResult> results = copyResults();
        if (Settings.getInstance().getUnitWeight() == Settings.WeightUnit.LB) {
            applyUnitConversion(results);
        }
        return results;
    }

    protected void loadExistingResult(int position, ExerciseResult result) {
        StartDataService service = DbServiceManager.getInstance().getService(StartDataService.class);

        // Only the first StartData whose exercise server id matches this row's exercise is used.
        // The stop flag ends the loop on the next pass.
        List<StartData> startDataList = service.readByProgramStreamId(program.getStreamId());
        boolean stop = false;
        for (StartData d : startDataList) {
            if (stop) {
                break;
            }
            if (exercises.get(position).getServerId().equals(d.getExerciseServerId())) {
                result.setCount(d.getCount());
                applyStartData(result, d);
                stop = true;
            }
        }
    }

    protected void applyStartData(ExerciseResult result, StartData data) {
        boolean stop = false;
        Map<String, Double> map = new HashMap<>();
        // A count of 0 is skipped, since the coefficient index below is count - 1.
        if (data.getCount() != 0) {
            for (DayProgram day : week.getDays()) {
                // The stop flag is checked only between days. The first day holding the exercise
                // wins, and a later match inside that same day overwrites an earlier one.
                if (stop) {
                    break;
                }
                for (ExerciseProgram exProgram : day.getExercisesProgram()) {
                    if (exProgram.getExercise().getServerId().equals(data.getExerciseServerId())) {
                        // Weight is the limiting maximum divided by the coefficient for this
                        // repetition count, so count must be from 1 to the array's length. For
                        // example, a limiting maximum of 90 and a coefficient of 1.2 at index
                        // count - 1 gives 75.
                        result.setWeight(exProgram.getLimitingMaximum() / exProgram.getExercise().getPMCoefficients()[data.getCount() - 1]);
                        result.setExerciseServerId(exProgram.getExercise().getServerId());
                        map.put(exProgram.getExercise().getServerId(), Double.valueOf(exProgram.getLimitingMaximum()));
                        stop = true;
                    }
                }
            }
        }
    }

    protected void applyLastResult(ExerciseResult result, String id) {
        boolean stop = false;
        Map<String, Double> exMap = new HashMap<>();

        for (DayProgram day : week.getDays()) {
            if (stop) {
                break;
            }
            for (ExerciseProgram exProgram : day.getExercisesProgram()) {
                // Only entries flagged last in their group count. The matching entry supplies
                // weight, server id and repetition count directly, with no coefficient.
                if (exProgram.getLastInGroup()) {
                    if (exProgram.getExercise().getServerId().equals(id)) {
                        result.setExerciseServerId(exProgram.getExercise().getServerId());
                        result.setWeight(exProgram.getLimitingMaximum());
                        result.setCount(exProgram.getRepetitionsCount());
                        exMap.put(exProgram.getExercise().getServerId(), Double.valueOf(exProgram.getLimitingMaximum()));
                        stop = true;
                    }
                }
            }
        }
    }

    /**
     * This is true only once every position has a result. With a program that holds right after
     * construction; without one, only after each row has been drawn.
     */
    public boolean isComplete() {
        return resultsByPosition.size() == exercises.size();
    }


    @Override
    protected BindableViewHolder<Exercise> createViewHolder(View view, int viewType, int position) {
        return new ExerciseInputHolder(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ExerciseResult result = resultsByPosition.get(position);
        // Rows without a result, such as those drawn when no program was given, get an empty one
        // here.
        if (result == null) {
            result = createResult(position);
        }
        ExerciseInputHolder holder = (ExerciseInputHolder) view.getTag();
        // The holder is recycled between rows, so on every call it is repointed to the result for
        // this position.
        holder.setInputStore(result);
        holder.setChangeListener(listener);

        return view;
    }
}
