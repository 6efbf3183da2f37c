package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.AppTest;
import by.soldalio.mobiletrainer.dao.model.DayInfo;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The data layer as the app sets it up (BaseApplication initialises DbServiceManager): a program
 * with its weeks, days and exercises is stored and read back through the services.
 */
public class ProgramStorageTest extends AppTest {

    private static WeekProgram week(WeekProgram.WorkingStatus status, int order, String... exercises) {
        WeekProgram week = new WeekProgram(null, WeekTemplate.Type.BASE.name(), null, WeekProgram.Status.NOT_STARTED.name(), order, status.name(), false, false);
        DayProgram day = new DayProgram(null, null, null, DayProgram.Status.NOT_STARTED.name(), 0);
        List<ExerciseProgram> list = new ArrayList<>();
        for (String exercise : exercises) {
            list.add(new ExerciseProgram(null, exercise, true, null, 80, 100d, 3, 8, null, "BASE", 0, false, 0));
        }
        day.setExercisesProgram(list);
        day.setmDayInfoList(new ArrayList<DayInfo>());
        week.setDays(new ArrayList<>(Collections.singletonList(day)));
        return week;
    }

    @Test
    public void storesAndReadsBackProgramWithWeeksDaysAndExercises() {
        DbServiceManager manager = DbServiceManager.getInstance();
        ProgramService programService = manager.getService(ProgramService.class);

        Program program = new Program(null, "", "stream-1", Program.Status.ACTIVE.name(), "target", "priority", false, 0, 0, 0d, "MALE", 60, 90, true, false, 1);
        program.setWorkingWeeks(new ArrayList<>(Arrays.asList(week(WeekProgram.WorkingStatus.WORKING, 1, "benchpress", "squats"), week(WeekProgram.WorkingStatus.WORKING, 2, "deadlift"))));
        program.setTemplateWeeks(new ArrayList<>(Collections.singletonList(week(WeekProgram.WorkingStatus.TEMPLATE, 3, "benchpress"))));
        program.setStartWeeks(new ArrayList<WeekProgram>());
        programService.save(program);

        Program read = programService.readByServerId("stream-1");
        assertNotNull(read);
        assertEquals(Program.Status.ACTIVE, read.getStatus());
        assertEquals(2, read.getWorkingWeeks().size());
        assertEquals(1, read.getTemplateWeeks().size());
        WeekProgram first = read.getWorkingWeeks().get(0);
        assertEquals(Integer.valueOf(1), first.getOrder());
        List<ExerciseProgram> exercises = first.getDays().get(0).getExercisesProgram();
        assertEquals(2, exercises.size());
        assertEquals("benchpress", exercises.get(0).getExerciseServerId());
        assertEquals(Double.valueOf(100d), exercises.get(0).getLimitingMaximum());
        assertEquals("deadlift", read.getWorkingWeeks().get(1).getDays().get(0).getExercisesProgram().get(0).getExerciseServerId());
    }
}
