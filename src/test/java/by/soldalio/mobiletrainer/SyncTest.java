/*
 * Runs the user through syncing, My programs and Settings, then checks the phone's database,
 * reached through DbServiceManager, against the server's copy read with host.read. Each test
 * builds programs with ProgramSteps, moves between screens and pulls with SyncSteps, and finishes
 * weeks with TrainingSteps. Data from "another phone" is faked by writing server nodes with
 * SyncSteps.write before a pull or sign-in, so these writes must come first. A program's stream id
 * is the key shared by its local row and its programInfo, program and exercises nodes on the
 * server.
 */
package by.soldalio.mobiletrainer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import by.soldalio.mobiletrainer.activity.SelectTemplateActivity;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.fragment.MyProgramFragment;
import by.soldalio.mobiletrainer.fragment.TargetFragment;
import by.soldalio.mobiletrainer.model.ActivityLevel;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.model.dto.ProgramState;
import by.soldalio.mobiletrainer.model.dto.TrainingStats;
import by.soldalio.mobiletrainer.program.PlateRounder;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;

import com.smartfit.personaltrainer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sync with the server, My programs and Settings: the server's copy of each program follows the
 * phone, a pull brings the phone up to the server, and the user manages programs and settings.
 */
public class SyncTest extends AppTest {

    /**
     * Both helpers wrap the same host, and SyncSteps gets this ProgramSteps, so taps from either
     * act on one app.
     */
    private final ProgramSteps steps = new ProgramSteps(host);
    private final SyncSteps sync = new SyncSteps(host, steps);

    /**
     * Fetched from the singleton manager on every call, so each check reads the database as it
     * stands after the last step.
     */
    private static ProgramService programs() {
        return DbServiceManager.getInstance().getService(ProgramService.class);
    }

    /**
     * The stream id is passed as the server id, the same key the server paths below use.
     */
    private static Program local(String stream) {
        return programs().readByServerId(stream);
    }

    /** The server's state of the program of the user signed in by ProgramSteps (Facebook). */
    private ProgramState state(String stream) {
        // Facebook:1001 is the account ProgramSteps signs in with. The deletion checks expect null
        // once the server has no node at this path.
        return host.read("programInfo/facebook:1001/" + stream, ProgramState.class);
    }

    /** The maximum of the exercise in the program's current week. */
    private static double maximum(String stream, String exercise) {
        // Scans every exercise of every day of the current week and returns the limiting maximum
        // of the first whose exercise server id matches. If none matches, it throws an
        // AssertionError carrying the id, so the test fails instead of using a default.
        WeekProgram week = DbServiceManager.getInstance().getService(WeekProgramService.class).getCurrentWeek(local(stream));
        for (DayProgram day : week.getDays()) {
            for (ExerciseProgram program : day.getExercisesProgram()) {
                if (program.getExercise().getServerId().equals(exercise)) return program.getLimitingMaximum();
            }
        }
        throw new AssertionError(exercise);
    }

    /**
     * Building the Strength program makes it the one active on the server and marks the first one
     * inactive. Each finished week raises only the active program's currentWeek and writes that
     * week's local maximum into program/<stream>/pms. Switching programs moves the active flag,
     * and deleting a program fails it locally and removes its server state.
     */
    @Test
    public void serverFollowsWeekChangesOfTwoProgramsSwitchedAddedToAndDeletedInMyPrograms() {
        String first = steps.buildProgram().getStreamId();
        sync.menu(R.id.myProgramButton);
        sync.buildStrengthProgram();
        String second = programs().getCurrentProgram().getStreamId();
        assertFalse(state(first).isActive());
        assertTrue(state(second).isActive());
        // Read before the week ends; the check further down needs it to differ from the new value
        // by more than 0.001.
        double before = host.read("program/" + second, TrainingStats.class).getPms().get("benchpress");

        new TrainingSteps(host).finishWeek();
        assertEquals(2, state(second).getCurrentWeek());
        double after = host.read("program/" + second, TrainingStats.class).getPms().get("benchpress");
        assertNotEquals(before, after, 0.001);
        assertEquals(maximum(second, "benchpress"), after, 0.001);
        // The inactive program's server week stays at 1 while the other one moves on.
        assertEquals(1, state(first).getCurrentWeek());

        sync.menu(R.id.myProgramButton);
        // Card 0 is the first program; tapping it makes that program current and active on the
        // server.
        steps.click(sync.card(0));
        assertEquals(first, programs().getCurrentProgram().getStreamId());
        assertTrue(state(first).isActive());
        assertFalse(state(second).isActive());
        new TrainingSteps(host).finishWeek();
        assertEquals(2, state(first).getCurrentWeek());
        assertEquals(maximum(first, "benchpress"), host.read("program/" + first, TrainingStats.class).getPms().get("benchpress"), 0.001);
        // The second program keeps the week it reached while it was inactive.
        assertEquals(2, state(second).getCurrentWeek());

        // A third program starts with the personal data; a program without a purchase goes after
        // one question.
        sync.menu(R.id.myProgramButton);
        // The third program stops at the goal list; pressing back leaves My programs with the two
        // cards it had.
        sync.addProgram();
        assertTrue(steps.top() instanceof TargetFragment);
        host.current().onBackPressed();
        host.settle();
        // Card 1 is the Strength program; its close button asks the question that closeMessage
        // answers.
        steps.click(sync.card(1).findViewById(R.id.closeBtn));
        assertEquals("Delete this program?", steps.message());
        steps.closeMessage();
        // The program stays in the local database as FAIL, while its programInfo node is gone from
        // the server.
        assertEquals(Program.Status.FAIL, local(second).getStatus());
        assertNull(state(second));
        assertEquals(1, ((RecyclerView) steps.view(R.id.programsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void pullBringsWeeksUpToTheServerAndFailsProgramsDeletedThere() {
        // The server's copy of this program is moved two weeks on, and a second program and a
        // third one are added before the pull.
        String stream = steps.buildProgram().getStreamId();
        // Another phone of the user is two weeks further, and has started two more programs: one
        // in its second week, under a key that comes first, and one not begun.
        ProgramState state = state(stream);
        // The same state object is changed and written again for the "-second" program, so each
        // field set below is reused from this program's state.
        state.setCurrentWeek(3);
        SyncSteps.write("programInfo/facebook:1001/" + stream, state);
        TrainingStats stats = host.read("program/" + stream, TrainingStats.class);
        // This maximum is the one the pull should bring into the local current week; the check
        // after the pull looks for it.
        stats.getPms().put("benchpress", 90.0);
        SyncSteps.write("program/" + stream, stats);
        state.setStreamId("-second");
        state.setCurrentWeek(2);
        state.setActive(false);
        SyncSteps.write("programInfo/facebook:1001/-second", state);
        stats.setStreamId("-second");
        SyncSteps.write("program/-second", stats);
        // The second program gets a copy of this program's exercises node, read back as a plain
        // object.
        SyncSteps.write("exercises/-second", host.read("exercises/" + stream, Object.class));
        // The third program is built from bare fields: sex, experience, goal, priority and day
        // count.
        ProgramState other = new ProgramState();
        other.setStreamId("other");
        other.setSex("MALE");
        other.setExistExperience(true);
        other.setTargetServerId("target_men_power");
        other.setPriorityServerId("p_balanced");
        other.setCountDay(3);
        other.setCurrentWeek(-1);
        SyncSteps.write("programInfo/facebook:1001/other", other);

        sync.menu(R.id.myProgramButton);
        sync.pull();
        List<WeekProgram> weeks = local(stream).getWorkingWeeks();
        // With currentWeek 3, the first two working weeks end COMPLETE and the third is ACTIVE.
        assertEquals(WeekProgram.Status.COMPLETE, weeks.get(0).getStatus());
        assertEquals(WeekProgram.Status.COMPLETE, weeks.get(1).getStatus());
        assertEquals(WeekProgram.Status.ACTIVE, weeks.get(2).getStatus());
        assertEquals(90.0, maximum(stream, "benchpress"), 0.001);
        // Both programs rebuilt from the server come in as PAUSE, so the local current program
        // stays ACTIVE.
        assertEquals(Program.Status.PAUSE, local("other").getStatus());
        assertEquals(Program.Status.PAUSE, local("-second").getStatus());
        // The list the pull ends with holds the programs rebuilt from the server too.
        assertEquals(3, ((RecyclerView) steps.view(R.id.programsRecyclerView)).getAdapter().getItemCount());
        // The card shows the week pulled from the server.
        assertTrue(host.texts().contains("Week 3 of 3"));

        // Writing null removes the third program's node, so the next pull finds it gone.
        SyncSteps.write("programInfo/facebook:1001/other", null);
        sync.pull();
        // The status change is polled, since waitUntil settles the app and sleeps until the
        // program reads FAIL or the time runs out.
        sync.waitUntil(() -> local("other").getStatus() == Program.Status.FAIL);
        assertEquals(Program.Status.FAIL, local("other").getStatus());
        assertEquals(Program.Status.ACTIVE, local(stream).getStatus());
    }

    @Test
    public void myProgramsNoticesLostPurchasesAndDeletesAPurchasedProgramAfterTwoQuestions() {
        // The purchases are written to the server before sign-in so that signing in with Google
        // finds them under google:1001, the account serverBuy uses.
        host.launch();
        SyncSteps.serverBuy("program.strength", "u-strength", "bought");
        SyncSteps.serverBuy("program.gone", "u-gone", "lost");
        Onboarding.toProfileForm(host);
        Onboarding.fillProfile(host, "80", "180", "30", true);
        Onboarding.signIn(host, R.id.btnGoogle);
        BuyService buys = DbServiceManager.getInstance().getService(BuyService.class);

        // A purchase whose program cannot be made here is finished, and the user sent to support.
        assertTrue(steps.top() instanceof MyProgramFragment);
        // The message names the purchase whose program could not be made: the buy id passed to
        // serverBuy.
        assertEquals("These purchases could not be restored: program.gone. Please write to support.", steps.message());
        steps.closeMessage();
        // The lost purchase is found by its program stream, "lost", and ends in the FINISH state.
        assertEquals(Buy.State.FINISH, buys.readByProgramStreamId("lost").getState());
        // The purchased program is shown on its card as not started.
        assertTrue(host.texts().contains("Not started"));

        // Without a network the program is not switched.
        ConnectivityManager connectivity = (ConnectivityManager) host.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored once the offline check is done.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Tapping the card offline only shows a toast and leaves the screen on My programs.
        steps.click(sync.card(0));
        assertEquals("An internet connection is needed to open the next week.", ShadowToast.getTextOfLatestToast());
        assertTrue(steps.top() instanceof MyProgramFragment);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // A purchased program needs a second answer before deletion. Afterwards the program is
        // FAIL, its purchase is FINISH both locally and on the server, and My programs lists no
        // card.
        steps.click(sync.card(0).findViewById(R.id.closeBtn));
        assertEquals("Delete this program?", steps.message());
        steps.closeMessage();
        assertEquals("This program was bought. Delete it anyway?", steps.message());
        steps.closeMessage();
        assertEquals(Program.Status.FAIL, local("bought").getStatus());
        assertEquals(Buy.State.FINISH, buys.readByProgramStreamId("bought").getState());
        // The server's purchase node is keyed by the unique id given to serverBuy, not by the
        // program stream.
        assertEquals("FINISH", host.read("buy/google:1001/u-strength/stateStr", String.class));
        assertNull(host.read("programInfo/google:1001/bought", ProgramState.class));
        assertEquals(0, ((RecyclerView) steps.view(R.id.programsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void settingsChangeUnitsAndRoundingOfTheWeekAndCloseTheProgram() {
        String stream = steps.buildProgram().getStreamId();
        // Before the switch, the week's weights are shown in kg.
        assertTrue(host.texts().contains("75kg"));
        sync.menu(R.id.settingsButton);
        // Choosing lb changes the unit, and spinner position 2 gives ActivityLevel.HIGH, as the
        // asserts below check.
        steps.click(steps.view(R.id.unitLbRadioButton));
        ((Spinner) steps.view(R.id.activityLevelSpinner)).setSelection(2);
        // The spinner's selection is applied only once the app settles.
        host.settle();
        assertEquals(Settings.WeightUnit.LB, Settings.getInstance().getUnitWeight());
        assertEquals(ActivityLevel.HIGH, Settings.getInstance().getActivityLevel());
        assertTrue(host.texts().containsAll(List.of("From 100 lb, round weights to", "5 lb", "10 lb", "High")));

        // The maximum of 76 kg is 167.6 lb, rounded to 170 lb; the weekly tonnage of 13,590 kg is
        // summed from the sets' weights in lb.
        sync.menu(R.id.trainingPlanButton);
        assertTrue(host.texts().containsAll(List.of("170lb", "30120lb")));
        sync.menu(R.id.settingsButton);
        // Rounding to the larger step clears getRoundLess and raises the weekly tonnage from 30120
        // lb to 31020 lb.
        steps.click(steps.view(R.id.roundMoreRadioButton));
        assertFalse(Settings.getInstance().getRoundLess());
        sync.menu(R.id.trainingPlanButton);
        assertTrue(host.texts().contains("31020lb"));
        // From 100 lb in 10 lb steps, a weight rounds to the nearer step.
        assertEquals(100, PlateRounder.roundForUnit(103, Settings.WeightUnit.LB), 0);

        sync.menu(R.id.settingsButton);
        // Closing the program asks for confirmation, then opens goal selection. It marks the
        // program FAIL locally and removes its server state.
        steps.click(steps.view(R.id.closeProgramButton));
        assertEquals("Close the current program? Your progress in it will be lost.", steps.message());
        steps.closeMessage();
        assertTrue(host.current() instanceof SelectTemplateActivity);
        assertTrue(steps.top() instanceof TargetFragment);
        assertEquals(Program.Status.FAIL, local(stream).getStatus());
        assertNull(state(stream));
    }
}
