/*
 * Shared base for the program services: it holds an exercise-program repository taken from
 * DbServiceManager and a ProgressionCalculator for subclasses. markExercisesInProgress closes out
 * a week in memory and persists only the exercises it changes. isUntouched reports whether any
 * exercise of a week has a result yet, which WeekProgressionService uses to guard undo.
 */
package by.soldalio.mobiletrainer.service.program;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseProgramService;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProgramService {
    private ExerciseProgramService exerciseProgramRepository = DbServiceManager.getInstance().getService(ExerciseProgramService.class);
    protected ProgressionCalculator progressionCalculator = new ProgressionCalculator();

    /**
     * Falls back to a fixed default for both null and empty input, so callers never get either
     * back.
     */
    public static String orDefault(String string) {
        if(string==null || string.isEmpty()) return "m_newbie";
        return string;
    }

    /**
     * Отмечаем упражнения, которые были пролистаны, но не закончены, как выполненные со средним результатом
     */
    public void markExercisesInProgress(WeekProgram weekProgram) {
        List<ExerciseProgram> exerciseProgramList = new ArrayList<>();
        // One timestamp is taken before the loop so every day closed by this call gets the same
        // completion time.
        long time = System.currentTimeMillis();
        // во всех днях и упражнения этой неделе изменяем все неактивные тренировки, на среднюю
        for(DayProgram day : weekProgram.getDays()) {
            if(day.getDateComplete()==null) {
                day.setDateComplete(time);
            }
            for(ExerciseProgram exercise : day.getExercisesProgram()) {
                if(exercise.getResult() == ExerciseProgram.Result.NOT_STARTED) {
                    exercise.setResult(ExerciseProgram.Result.MIDDLE);
                    exerciseProgramList.add(exercise);
                }
            }
        }
        // Only the exercises switched to MIDDLE are passed to saveAll; day completion dates are
        // set on the objects but are not saved here.
        exerciseProgramRepository.saveAll(exerciseProgramList);
    }

    /**
     * Returns true when every exercise is still NOT_STARTED, including a week with no days or
     * exercises, and stops at the first exercise with any other result.
     */
    public boolean isUntouched(WeekProgram weekProgram) {
        for (DayProgram day : weekProgram.getDays()) {
            for (ExerciseProgram exerciseProgram : day.getExercisesProgram()) {
                if(exerciseProgram.getResult() != ExerciseProgram.Result.NOT_STARTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
