package by.soldalio.mobiletrainer.program;

import by.soldalio.mobiletrainer.dao.model.DayInfo;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds fresh week programs from an existing one, keeping plan parameters and resetting progress.
 */
public class ProgramCopier
{
    /**
     * Copies each exercise and resets the day to NOT_STARTED with time 0. Day info goes through
     * DayInfo.cloneItems instead of sharing the source list.
     */
    private static DayProgram copyDayProgram(final DayProgram dayProgram, final Map<String, Double> dumbValue)
    {
        final DayProgram dayProgram2 = new DayProgram();
        dayProgram2.setExercisesProgram(new ArrayList<>());
        final Iterator<ExerciseProgram> iterator = dayProgram.getExercisesProgram().iterator();
        while (iterator.hasNext()) {
            dayProgram2.getExercisesProgram().add(copyExerciseProgram(iterator.next(), dumbValue));
        }
        dayProgram2.setStatus(DayProgram.Status.NOT_STARTED);
        dayProgram2.setTime(0);
        dayProgram2.setmDayInfoList(DayInfo.cloneItems(dayProgram.getmDayInfoList()));
        return dayProgram2;
    }

    /**
     * Copies the plan fields and resets progress. The last exercise in a group gets NOT_STARTED
     * and the others get EASY.
     */
    private static ExerciseProgram copyExerciseProgram(final ExerciseProgram exerciseProgram, final Map<String, Double> map)
    {
        final ExerciseProgram exerciseProgram2 = new ExerciseProgram();
        exerciseProgram2.setExerciseServerId(exerciseProgram.getExerciseServerId());
        exerciseProgram2.setCheckpoint(exerciseProgram.getCheckpoint());
        ExerciseProgram.Result result;
        if (exerciseProgram.getLastInGroup()) {
            result = ExerciseProgram.Result.NOT_STARTED;
        }
        else {
            result = ExerciseProgram.Result.EASY;
        }
        exerciseProgram2.setResult(result);
        exerciseProgram2.setPercentLimitingMaximum(exerciseProgram.getPercentLimitingMaximum());
        // A value from the map overrides the copied limiting maximum
        if (map != null && map.containsKey(exerciseProgram.getExerciseServerId())) {
            exerciseProgram2.setLimitingMaximum(map.get(exerciseProgram.getExerciseServerId()));
        }
        else {
            exerciseProgram2.setLimitingMaximum(exerciseProgram.getLimitingMaximum());
        }
        exerciseProgram2.setApproachesCount(exerciseProgram.getApproachesCount());
        exerciseProgram2.setRepetitionsCount(exerciseProgram.getRepetitionsCount());
        exerciseProgram2.setLastInGroup(exerciseProgram.getLastInGroup());
        exerciseProgram2.setPosition(exerciseProgram.getPosition());
        exerciseProgram2.setTypeName(exerciseProgram.getTypeName());
        exerciseProgram2.setPerformanceIndex(exerciseProgram.getPerformanceIndex());
        // The completion count starts at zero, so the copy carries no progress.
        exerciseProgram2.setNumberCompleted(0);
        return exerciseProgram2;
    }

    /**
     * n becomes the week order. The new week is always ACTIVE, WORKING and BASE_REPEAT, with
     * limiting maxima copied unchanged.
     */
    public static WeekProgram createWeekProgram(final WeekProgram weekProgram, final int n)
    {
        final WeekProgram weekProgram2 = new WeekProgram();
        weekProgram2.setStatus(WeekProgram.Status.ACTIVE);
        weekProgram2.setWorkingStatus(WeekProgram.WorkingStatus.WORKING);
        weekProgram2.setOrder(n);
        weekProgram2.setType(WeekTemplate.Type.BASE_REPEAT);
        weekProgram2.setDays(copyDaysDefault(weekProgram));
        // Done after copying, so it is the new week's first day that gets the current time.
        stampFirstDay(weekProgram2);
        return weekProgram2;
    }

    private static List<DayProgram> copyDays(final WeekProgram weekProgram, final Map<String, Double> array)
    {
        final ArrayList<DayProgram> list = new ArrayList<>();
        final Iterator<DayProgram> iterator = weekProgram.getDays().iterator();
        while (iterator.hasNext()) {
            list.add(copyDayProgram(iterator.next(), array));
        }
        return list;
    }

    private static void stampFirstDay(final WeekProgram weekProgram)
    {
        // A null day list or a null first day is skipped, but an empty list throws
        // IndexOutOfBoundsException.
        if (weekProgram.getDays() != null && weekProgram.getDays().get(0) != null) {
            weekProgram.getDays().get(0).setDateComplete(System.currentTimeMillis());
        }
    }

    private static List<DayProgram> copyDaysDefault(final WeekProgram weekProgram)
    {
        return copyDays(weekProgram, null);
    }
}
