/*
 * Builds a new week of a training program by copying an existing week. createWeekProgram sets the
 * new week's fixed fields and copies every day through copyDays; each day copies its exercises
 * through copyExerciseProgram. Copies keep the exercise plan (server id, checkpoint, limits,
 * counts, position, type) but reset progress, and the first day gets the current time as its
 * completion date.
 */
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

public class ProgramCopier
{
    /**
     * Exercises are copied in source order. Status and time start fresh, and the day info list is
     * cloned through DayInfo.cloneItems rather than shared.
     */
    private static DayProgram copyDayProgram(final DayProgram dayProgram, final Map<String, Double> dumbValue)
    {
        final DayProgram copy = new DayProgram();
        copy.setExercisesProgram(new ArrayList<>());
        final Iterator<ExerciseProgram> iterator = dayProgram.getExercisesProgram().iterator();
        while (iterator.hasNext()) {
            copy.getExercisesProgram().add(copyExerciseProgram(iterator.next(), dumbValue));
        }
        copy.setStatus(DayProgram.Status.NOT_STARTED);
        copy.setTime(0);
        copy.setmDayInfoList(DayInfo.cloneItems(dayProgram.getmDayInfoList()));
        return copy;
    }

    private static ExerciseProgram copyExerciseProgram(final ExerciseProgram exerciseProgram, final Map<String, Double> map)
    {
        final ExerciseProgram copy = new ExerciseProgram();
        copy.setExerciseServerId(exerciseProgram.getExerciseServerId());
        copy.setCheckpoint(exerciseProgram.getCheckpoint());
        ExerciseProgram.Result result;
        // The last exercise of a group starts as NOT_STARTED, every other one as EASY.
        if (exerciseProgram.getLastInGroup()) {
            result = ExerciseProgram.Result.NOT_STARTED;
        }
        else {
            result = ExerciseProgram.Result.EASY;
        }
        copy.setResult(result);
        copy.setPercentLimitingMaximum(exerciseProgram.getPercentLimitingMaximum());
        // A value from the map overrides the copied limiting maximum
        if (map != null && map.containsKey(exerciseProgram.getExerciseServerId())) {
            copy.setLimitingMaximum(map.get(exerciseProgram.getExerciseServerId()));
        }
        else {
            copy.setLimitingMaximum(exerciseProgram.getLimitingMaximum());
        }
        copy.setApproachesCount(exerciseProgram.getApproachesCount());
        copy.setRepetitionsCount(exerciseProgram.getRepetitionsCount());
        copy.setLastInGroup(exerciseProgram.getLastInGroup());
        copy.setPosition(exerciseProgram.getPosition());
        copy.setTypeName(exerciseProgram.getTypeName());
        copy.setPerformanceIndex(exerciseProgram.getPerformanceIndex());
        // The completed count restarts at 0 whatever the source had reached.
        copy.setNumberCompleted(0);
        return copy;
    }

    /**
     * order becomes the week order. The new week is always ACTIVE, WORKING and BASE_REPEAT, with
     * limiting maxima copied unchanged.
     */
    public static WeekProgram createWeekProgram(final WeekProgram weekProgram, final int order)
    {
        final WeekProgram newWeek = new WeekProgram();
        newWeek.setStatus(WeekProgram.Status.ACTIVE);
        newWeek.setWorkingStatus(WeekProgram.WorkingStatus.WORKING);
        newWeek.setOrder(order);
        newWeek.setType(WeekTemplate.Type.BASE_REPEAT);
        // copyDaysDefault passes a null map, so each copy keeps the source's limiting maximum.
        newWeek.setDays(copyDaysDefault(weekProgram));
        // Must run after the days are set, since it writes into the first copied day.
        stampFirstDay(newWeek);
        return newWeek;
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
        // Stamps the first day's dateComplete with the current time in milliseconds, only when the
        // list and its first entry are non-null.
        if (weekProgram.getDays() != null && weekProgram.getDays().get(0) != null) {
            weekProgram.getDays().get(0).setDateComplete(System.currentTimeMillis());
        }
    }

    private static List<DayProgram> copyDaysDefault(final WeekProgram weekProgram)
    {
        return copyDays(weekProgram, null);
    }
}
