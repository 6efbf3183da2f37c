/*
 * Builds the list of set results (ApproachResult) for an exercise program and binds one circle
 * view per set into a LinearLayout. The first build for a program id generates the sets from the
 * program, or from each inner program of a grouped program, chains them through previous and next
 * links, and stores the list in a static map. Later builders for the same id reuse that same list
 * object, so changes made to its sets are shared until evictCache or clearCache drops it. When the
 * final set is already selected, the build marks every set selected and saves full completion
 * through ExerciseProgramService. The container reveal waits 600 ms and calls callback.refresh()
 * only after a fresh build.
 */
package by.soldalio.mobiletrainer.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.model.ApproachResult;
import by.soldalio.mobiletrainer.model.GroupedExerciseProgram;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.PlateRounder;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseProgramService;
import by.soldalio.mobiletrainer.training.view.ExerciseItemHolder;
import by.soldalio.mobiletrainer.training.view.SetItemBinder;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseCircleBuilder {

    /**
     * Keyed by ExerciseProgram.getId(); it is static, so entries live for the whole process and
     * are shared by every instance.
     */
    protected static final Map<Long, List<ApproachResult>> cache = new HashMap<>();

    protected List<ApproachResult> approaches = new ArrayList<>();
    /**
     * Tail of the chain while the list is being built; linkApproach appends after it.
     */
    protected ApproachResult lastApproach = null;
    protected DayProgram day;

    public ExerciseCircleBuilder(final LinearLayout container, final ProgressBar progressBar, Context context, ExerciseProgram exerciseProgram, DayProgram day, final ExerciseItemHolder.ProgressCallback callback) {
        this.day = day;
        boolean newCache = false;
        if (!cache.containsKey(exerciseProgram.getId())) {
            buildApproaches(exerciseProgram);
            // The list itself is stored, not a copy, so later changes to it show up on cache hits.
            cache.put(exerciseProgram.getId(), approaches);
            newCache = true;
        } else {
            approaches = cache.get(exerciseProgram.getId());
        }
        int index = 0;

        LayoutInflater inflater = LayoutInflater.from(context);
        for (ApproachResult approach : approaches) {
            View childView = container.getChildAt(index);
            if (childView == null) {
                childView = inflater.inflate(R.layout.item_circle_exercise, container, false);
                container.addView(childView);
            }
            // Passes the 0-based index and then increments it, so after the loop index equals the
            // number of sets bound.
            SetItemBinder.bindSetItem(approach, childView, index++, this.day, callback);
            childView.setVisibility(View.VISIBLE);
        }
        for (; index < container.getChildCount(); index++) {
            container.getChildAt(index).setVisibility(View.GONE);
        }

        // A cache miss means sets were just generated, and possibly saved, so refresh runs after
        // the delayed reveal.
        if (newCache) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    callback.refresh();
                }
            }, 600);
        } else {
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }

    public static void evictCache(long exerciseProgramId) {
        // The next builder for this id regenerates the sets from the program's current fields.
        cache.remove(exerciseProgramId);
    }

    public static void clearCache() {
        cache.clear();
    }

    private void addApproaches(ExerciseProgram exerciseProgram) {
        // A program whose type name is HITCH gets numbered hitch sets instead of weight or
        // repetition sets.
        if (exerciseProgram.getTypeName().equals("HITCH")) {
            buildHitchApproaches(exerciseProgram);
        } else {
            for (int approachIndex = 0; approachIndex < exerciseProgram.getApproachesCount(); approachIndex++) {
                ApproachResult approach;
                // For a female user, an exercise with no female weight, or an isolation exercise,
                // gets a weightless set whatever getWeight returns.
                if (Settings.getInstance().isFemale()
                        && (!exerciseProgram.getExercise().getWeightForFemale() || exerciseProgram
                        .getExercise().getType() == Exercise.Type.ISOLATION)) {
                    approach = new ApproachResult(ApproachResult.ApproachType.WITHOUT_WEIGHT, 0,
                            lastApproach);
                } else {
                    if (exerciseProgram.getExercise().getWeight()) {
                        // A weighted set holds the calculated weight and the repetitions count as
                        // text; false is passed as its third argument.
                        approach = new ApproachResult(calculateWeight(exerciseProgram), exerciseProgram
                                .getRepetitionsCount().toString(), false, lastApproach);
                    } else {
                        approach = new ApproachResult(ApproachResult.ApproachType.WITHOUT_WEIGHT, 0,
                                lastApproach);
                    }
                }
                if (shouldMarkLast(approachIndex, exerciseProgram)) {
                    approach.setSelected(true);
                }
                approaches.add(approach);
                // lastApproach is never reset between inner programs, so for a grouped program the
                // chain runs through the sets of every inner program in order.
                linkApproach(approach);
            }
        }
    }

    public int getApproachCount() {
        return approaches.size();
    }

    public ApproachResult getApproach(int index) {
        return approaches.get(index);
    }

    /**
     * Needs at least one set after building: on an empty list the get below throws
     * IndexOutOfBoundsException.
     */
    protected void buildApproaches(ExerciseProgram exerciseProgram) {
        if (exerciseProgram instanceof GroupedExerciseProgram) {
            GroupedExerciseProgram groupedExerciseProgram = (GroupedExerciseProgram) exerciseProgram;
            for (ExerciseProgram innerExerciseProgram : groupedExerciseProgram
                    .getPrograms()) {
                addApproaches(innerExerciseProgram);
            }
        } else {
            addApproaches(exerciseProgram);
        }


        // A selected final set is treated as the whole program being done: every set is selected
        // and each program's completed count is set to its set count and saved.
        if (approaches.get(approaches.size() - 1).isSelected()) {
            for (ApproachResult approach : approaches) {
                approach.setSelected(true);
            }
            ExerciseProgramService exerciseProgramService = DbServiceManager.getInstance()
                    .getService(ExerciseProgramService.class);
            if (exerciseProgram instanceof GroupedExerciseProgram) {
                for (ExerciseProgram innerExerciseProgram : ((GroupedExerciseProgram) exerciseProgram).getPrograms()) {
                    innerExerciseProgram.setNumberCompleted(innerExerciseProgram.getApproachesCount());
                    exerciseProgramService.save(innerExerciseProgram);
                }
            } else {
                exerciseProgram.setNumberCompleted(exerciseProgram.getApproachesCount());
                exerciseProgramService.save(exerciseProgram);
            }
        }

    }

    protected void linkApproach(ApproachResult approach) {
        // Example: linking A, then B, then C gives A.next = B, B.previous = A, B.next = C,
        // C.previous = B, and A.previous = null.
        if (lastApproach != null) {
            lastApproach.setNext(approach);
        }
        approach.setPrevious(lastApproach);
        lastApproach = approach;
    }

    protected boolean shouldMarkLast(int approachIndex,
                                     ExerciseProgram exerciseProgram) {
        // && binds tighter than ||, so this is true when the set index is below the completed
        // count, or when all the last-in-group conditions hold together. Example: numberCompleted
        // 2 selects indices 0 and 1.
        return approachIndex < exerciseProgram.getNumberCompleted()
                || exerciseProgram.getLastInGroup()
                && exerciseProgram.getExercise().getWeight()
                && (Settings.getInstance().getSex() != Template.Sex.FEMALE || exerciseProgram.getExercise().getWeightForFemale())
                && (exerciseProgram.getResult() != ExerciseProgram.Result.NOT_STARTED
                && exerciseProgram.getResult() != ExerciseProgram.Result.FAIL);
    }

    protected void buildHitchApproaches(ExerciseProgram exerciseProgram) {
        // Produces numberCompleted + 1 sets numbered from 1, all selected. Example:
        // numberCompleted 2 gives sets 1, 2 and 3.
        for (int index = 1; index <= exerciseProgram.getNumberCompleted() + 1; index++) {
            ApproachResult approach = new ApproachResult(ApproachResult.ApproachType.HITCH,
                    index, null);
            approach.setSelected(true);
            approaches.add(approach);
            linkApproach(approach);
        }
    }

    protected double calculateWeight(ExerciseProgram exerciseProgram) {
        // The double cast keeps the division from truncating: 75 percent of 90 kg gives 67.5 kg,
        // which is then converted to the current unit and rounded by PlateRounder.
        return PlateRounder.roundForCurrentUnit(WeightUnits.fromKilograms(((double) exerciseProgram.getPercentLimitingMaximum()
                * exerciseProgram.getLimitingMaximum() / 100)));
    }

}
