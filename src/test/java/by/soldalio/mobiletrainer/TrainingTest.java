/*
 * Runs a generated program through the training screen and checks the screen's texts, the stored
 * weeks and exercise entries, and the server's nodes. Each test builds a program with ProgramSteps
 * and then acts through TrainingSteps: turning pages, rating, entering test sets and tapping the
 * week's OK. Afterwards it reads the current program again from ProgramService, so the checks see
 * the rows as the app stored them. Helpers find a working week by its order, the rated entry of an
 * exercise, and a field of the program's server node. Network loss is simulated by clearing the
 * active network info, and the saved info is restored afterwards.
 */
package by.soldalio.mobiletrainer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.activity.SelectTemplateActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;
import by.soldalio.mobiletrainer.fragment.IntroWeekFragment;
import by.soldalio.mobiletrainer.fragment.TargetFragment;
import by.soldalio.mobiletrainer.fragment.WeekOfTrainingFragment;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.WarmUpHitchService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The training screen of a generated program: the week and its days, rating exercises and
 * marking sets, the start week, changing exercises, finishing and repeating weeks, completing
 * the program; from the app's start through its screens.
 */
public class TrainingTest extends AppTest {

    /**
     * Both step helpers share the test's host, so they act on the same app and screens.
     */
    private final ProgramSteps steps = new ProgramSteps(host);
    private final TrainingSteps training = new TrainingSteps(host);

    /**
     * Read again on each call, so it reflects the last step; after the last week completes it
     * returns null, as lastWeekCompletesTheProgram checks.
     */
    private static Program program() {
        return DbServiceManager.getInstance().getService(ProgramService.class).getCurrentProgram();
    }

    /**
     * Order counts from 0, so week(program, 0) is the week titled "Week 1". get() throws if no
     * working week has that order.
     */
    private static WeekProgram week(Program program, int order) {
        return program.getWorkingWeeks().stream().filter(w -> w.getOrder() == order).findFirst().get();
    }

    /**
     * Takes the first entry, across all days, whose exercise server id matches and which is last
     * in its group. These are the entries TrainingSteps rates, so this is where a rating and its
     * maximum can be read.
     */
    private static ExerciseProgram set(WeekProgram week, String exercise) {
        return week.getDays().stream().flatMap(d -> d.getExercisesProgram().stream())
                .filter(e -> e.getExerciseServerId().equals(exercise) && e.getLastInGroup()).findFirst().get();
    }

    /**
     * The programInfo node is keyed by the user's token and then the stream, while program is
     * keyed by the stream alone. For example, ("program", p, "pms/benchpress") reads
     * program/<stream>/pms/benchpress. An empty field reads the whole node, which the deletion
     * checks expect to be null.
     */
    private Object server(String node, Program program, String field) {
        String token = node.equals("programInfo") ? Settings.getInstance().getToken() + "/" : "";
        return host.read(node + "/" + token + program.getStreamId() + "/" + field, Object.class);
    }

    /**
     * The row is scrolled into view on the day page shown, so its view holder exists before the
     * text is read.
     */
    private String text(int row, int view) {
        return ((TextView) training.row(row).findViewById(view)).getText().toString();
    }

    /** The week's overview page with the calculated maxima, then one page per day. */
    @Test
    public void weekAndItsDays() {
        // The program has three pages: the overview and two days.
        steps.buildProgram();

        assertTrue(steps.top() instanceof WeekOfTrainingFragment);
        assertEquals("Week 1, overview", training.title());
        assertEquals(3, training.pager().getAdapter().getCount());
        assertTrue(host.texts().containsAll(List.of("Overview", "Day 1", "Day 2", "Calculated maximums", "Flat bench press",
                "75kg", "Weekly tonnage", "How does the program work?")));
        training.page(2);
        assertEquals("Week 1, day 2", training.title());
        // On day 2, rows 2 and 3 belong to the first exercise: row 2 carries its number and name,
        // and row 3 its weight and sets.
        assertEquals("1. ", text(2, R.id.posTextView));
        assertEquals("Barbell squat", text(2, R.id.nameTextView));
        assertEquals("52.5 kg: 3 x 10", text(3, R.id.exerciseInformationTextView));
        assertEquals("Leg extension", text(9, R.id.nameTextView));
        // Asked for no result, it takes the template's default maximum.
        assertEquals("20 kg: 3 x 12", text(9, R.id.exerciseInformationTextView));
    }

    /** An exercise is rated in its dialog; cancel keeps the rating; the rating passes to its warm-up set. */
    @Test
    public void exerciseIsRated() {
        steps.buildProgram();
        // Page 1 is the first day.
        training.page(1);

        // Reopening the dialog shows the saved answer; Cancel then leaves it unchanged.
        training.rate(3, R.id.hardRadioButton);
        MaterialDialog dialog = training.rateDialog(3);
        assertEquals(R.id.hardRadioButton, ((RadioGroup) dialog.getCustomView().findViewById(R.id.estimateGroup)).getCheckedRadioButtonId());
        steps.click(dialog.getActionButton(DialogAction.NEGATIVE));

        // The working row, the warm-up row above it, and the stored benchpress entry all hold the
        // HEIGHT result.
        assertEquals(ExerciseProgram.Result.HEIGHT, training.item(3).getResult());
        assertEquals(ExerciseProgram.Result.HEIGHT, training.item(2).getResult());
        assertEquals(ExerciseProgram.Result.HEIGHT, set(week(program(), 0), "benchpress").getResult());
        assertTrue(training.row(3).findViewById(R.id.ratingBar).isShown());

        // Back on the week, the rated day keeps the date of its rating, and the other has none.
        Long rated = days().get(0).getDateComplete();
        // Rating an exercise gives its day a completion date.
        assertNotNull(rated);
        // Opening the row and pressing back must not change the stored date.
        steps.click(training.row(3));
        host.current().onBackPressed();
        host.settle();
        assertEquals(rated, days().get(0).getDateComplete());
        assertNull(days().get(1).getDateComplete());
    }

    /**
     * Days of the current week of the current program, looked up by the program's id.
     */
    private static List<DayProgram> days() {
        return service(WeekProgramService.class).getCurrentWeek(program().getId()).getDays();
    }

    /** With the timer trial the sets are circles; marking the last one asks for the rating. */
    @Test
    public void setsAreMarkedDone() {
        // The timer button on the first row and the "free" choice switch the rows to circles; the
        // day page is opened again after the hint closes.
        steps.buildProgram();
        training.page(1);
        steps.click(training.row(0).findViewById(R.id.btnTimer));
        steps.click(host.current().findViewById(R.id.free));
        steps.closeHint();
        training.page(1);

        ViewGroup circles = (ViewGroup) training.row(2).findViewById(R.id.circles);
        // Tapping all four circles of the exercise asks for the rating, which is answered easy.
        assertEquals(4, circles.getChildCount());
        for (int i = 0; i < 4; i++) steps.click(circles.getChildAt(i).findViewById(R.id.circle));
        training.answer(R.id.easyRadioButton);

        WeekProgram week = week(program(), 0);
        for (ExerciseProgram e : week.getDays().get(0).getExercisesProgram().subList(0, 2)) {
            // The first two entries of the first day (the warm-up and the exercise) end with every
            // set done and the EASY result.
            assertEquals((int) e.getApproachesCount(), (int) e.getNumberCompleted());
            assertEquals(ExerciseProgram.Result.EASY, e.getResult());
        }
    }

    /** Without a warm-up the day's first exercise, right under the rest row, has its circles too. */
    @Test
    public void setsAreCirclesWithoutAWarmUp() {
        steps.buildProgram();
        WarmUpHitchService hitches = service(WarmUpHitchService.class);
        // The warm-up is removed from storage before the day page is opened, so row 1 is the
        // exercise itself.
        hitches.delete(hitches.getWarmUp());
        training.page(1);
        steps.click(training.row(0).findViewById(R.id.btnTimer));
        steps.click(host.current().findViewById(R.id.free));
        steps.closeHint();
        training.page(1);

        assertEquals(ExerciseProgram.Type.EXERCISE, training.item(1).getType());
        assertEquals(4, ((ViewGroup) training.row(1).findViewById(R.id.circles)).getChildCount());
    }

    /** The start week asks for its test sets, then builds the real weights from them. */
    @Test
    public void startWeekGivesTheRealWeights() {
        // A test program opens on the start week instead of the overview.
        steps.buildTestProgram();
        steps.closeHint();
        assertTrue(steps.top() instanceof IntroWeekFragment);
        assertEquals("Start week, day 1", training.title());

        // Tapping OK before any test set is entered only shows the start-week message; the week is
        // then done through finishStartWeek.
        training.tapWeekOk();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.training_day_exercise_complete_week_start_dialog_text), steps.message());
        steps.closeMessage();
        training.finishStartWeek("80", 6);

        assertTrue(host.current() instanceof TrainingProgramActivity);
        assertTrue(steps.top() instanceof WeekOfTrainingFragment);
        Program program = program();
        assertEquals(WeekProgram.Status.COMPLETE, program.getStartWeeks().get(0).getStatus());
        assertEquals(WeekProgram.Status.ACTIVE, week(program, 0).getStatus());
        // 80 kg for 6 reps: 80 x 1.2 (the 6-rep coefficient).
        assertEquals(96.0, set(week(program, 0), "deadlift").getLimitingMaximum(), 0.001);
        // The same maximum goes to squats in the third week and to the template week, so one test
        // set serves every week.
        assertEquals(96.0, set(week(program, 2), "squats").getLimitingMaximum(), 0.001);
        assertEquals(96.0, set(program.getTemplateWeeks().get(0), "deadlift").getLimitingMaximum(), 0.001);
        // An exercise without a test set keeps 35 kg.
        assertEquals(35.0, set(week(program, 0), "legextension").getLimitingMaximum(), 0.001);
        // The server counts the first real week as 1.
        assertEquals(1, ((Number) server("programInfo", program, "currentWeek")).intValue());
    }

    /** Changed exercises make a new program that goes on from the same week under the same stream. */
    @Test
    public void exercisesAreChanged() {
        Program old = steps.buildProgram();
        String stream = old.getStreamId();
        // One week is finished first, so the changed program must go on from week 2.
        training.finishWeek();

        steps.click(steps.view(R.id.change));
        steps.closeHint();
        steps.tick("Flat bench press");
        steps.tick("Incline bench press");
        steps.confirmExercises();
        // With exercises added and no result entered, OK shows the few-data message; one result is
        // then entered.
        steps.click(steps.view(R.id.okButton));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_user_data_few_data), steps.message());
        steps.closeMessage();
        steps.enterResult(0, "70", 6);
        steps.submitResults();

        assertTrue(steps.top() instanceof WeekOfTrainingFragment);
        assertEquals("Week 2, overview", training.title());
        Program program = program();
        // A new program row replaces the old one, keeps its stream, and is flagged as changed; the
        // old row becomes FAIL.
        assertNotEquals(old.getId(), program.getId());
        assertEquals(stream, program.getStreamId());
        assertTrue(program.getChangeExercise());
        assertEquals(Program.Status.FAIL, DbServiceManager.getInstance().getService(ProgramService.class).readById(old.getId()).getStatus());
        // 70 kg for 6 reps: 70 x 1.2.
        assertEquals(84.0, set(week(program, 1), "inclinepress").getLimitingMaximum(), 0.001);
    }

    /** Without network the week stays; then the next week's weights follow each exercise's rating. */
    @Test
    public void nextWeekFollowsTheResults() {
        Program program = steps.buildProgram();
        // Only benchpress is rated easy; every other exercise is rated fail.
        training.rateAll(e -> e.getExerciseServerId().equals("benchpress") ? R.id.easyRadioButton : R.id.failRadioButton);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Offline, tapping OK shows the missing-network toast, and week 0 stays ACTIVE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        training.tapWeekOk();
        training.waitForWeek();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_network_connection_missing_new_week),
                ShadowToast.getTextOfLatestToast());
        assertEquals(WeekProgram.Status.ACTIVE, week(program(), 0).getStatus());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        training.tapWeekOk();
        training.waitForWeek();
        // With the network back, the same OK moves on, and the prompts shown by the week change
        // are dismissed.
        training.skipPrompts();

        assertEquals("Week 2, overview", training.title());
        WeekProgram next = week(program(), 1);
        assertEquals(WeekProgram.Status.ACTIVE, next.getStatus());
        // Easy: +3 % and the weekly 0.5 %; fail: -3 % and 0.5 %.
        assertEquals(76.02 * 1.035, set(next, "benchpress").getLimitingMaximum(), 0.001);
        assertEquals(76.02 * 0.975, set(next, "deadlift").getLimitingMaximum(), 0.001);
        training.page(1);
        // The new maxima change the weights of the day-1 rows 3 and 5.
        assertEquals("57.5 kg: 3 x 9", text(3, R.id.exerciseInformationTextView));
        assertEquals("52.5 kg: 3 x 9", text(5, R.id.exerciseInformationTextView));
        // The server's week and benchpress maximum follow the local ones.
        assertEquals(2, ((Number) server("programInfo", program, "currentWeek")).intValue());
        assertEquals(76.02 * 1.035, ((Number) server("program", program, "pms/benchpress")).doubleValue(), 0.001);
    }

    /** An unfinished week is kept on Cancel; two days missed repeat it; one day missed closes it, its open exercises rated middle. */
    @Test
    public void unfinishedWeekIsRepeatedOrClosed() {
        steps.buildProgram();
        // With nothing rated, OK asks whether to end the week; Cancel keeps it ACTIVE.
        training.tapWeekOk();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.training_day_exercise_complete_week_dialog_text), steps.message());
        steps.click(((MaterialDialog) steps.dialog()).getActionButton(DialogAction.NEGATIVE));
        assertEquals(WeekProgram.Status.ACTIVE, week(program(), 0).getStatus());
        training.tapWeekOk();
        // Confirming with both days missed fails the week, adds a BASE_REPEAT week at order 1, and
        // brings the working weeks from three to four.
        steps.click(((MaterialDialog) steps.dialog()).getActionButton(DialogAction.POSITIVE));
        training.waitForWeek();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.training_day_exercise_introduction_repeat), steps.message());
        steps.closeMessage();
        Program program = program();
        assertEquals(WeekProgram.Status.FAIL, week(program, 0).getStatus());
        assertEquals(WeekTemplate.Type.BASE_REPEAT, week(program, 1).getType());
        assertEquals(WeekProgram.Status.ACTIVE, week(program, 1).getStatus());
        assertEquals(4, program.getWorkingWeeks().size());

        training.page(1);
        // Only one exercise on day 1 is rated, so one day is missed and the repeat week closes
        // instead of repeating.
        training.rate(3, R.id.easyRadioButton);
        training.tapWeekOk();
        steps.click(((MaterialDialog) steps.dialog()).getActionButton(DialogAction.POSITIVE));
        training.waitForWeek();
        training.skipPrompts();

        // The repeat week ends COMPLETE, and the next week opens under the title Week 2.
        assertEquals("Week 2, overview", training.title());
        program = program();
        assertEquals(WeekProgram.Status.COMPLETE, week(program, 1).getStatus());
        assertEquals(WeekProgram.Status.ACTIVE, week(program, 2).getStatus());
        assertEquals(ExerciseProgram.Result.EASY, set(week(program, 1), "benchpress").getResult());
        // Exercises left unrated, including those on day 2, are stored as MIDDLE.
        assertEquals(ExerciseProgram.Result.MIDDLE, set(week(program, 1), "deadlift").getResult());
        assertEquals(ExerciseProgram.Result.MIDDLE, week(program, 1).getDays().get(1).getExercisesProgram().get(1).getResult());
    }

    /** The last week completes the program; the start then offers a new goal. */
    @Test
    public void lastWeekCompletesTheProgram() {
        Program program = steps.buildProgram();
        // Two finished weeks bring the program to its third and last week.
        training.finishWeek();
        training.finishWeek();
        assertEquals("Week 3, overview", training.title());

        training.rateAll(e -> R.id.middleRadioButton);
        // The last OK shows the congratulation message; there is no week change to wait for.
        training.tapWeekOk();
        assertEquals("You have completed the program \"First steps\". Congratulations!", steps.message());
        steps.closeMessage();
        training.skipPrompts();

        // The app returns to goal selection with no current program. The stored program is
        // COMPLETE, and both of its server nodes are gone.
        assertTrue(host.current() instanceof SelectTemplateActivity);
        assertTrue(steps.top() instanceof TargetFragment);
        assertNull(program());
        assertEquals(Program.Status.COMPLETE, DbServiceManager.getInstance().getService(ProgramService.class).readById(program.getId()).getStatus());
        assertNull(server("programInfo", program, ""));
        assertNull(server("program", program, ""));
    }
}
