/*
 * Drives the program-building flow through the real screens and checks the result after each step:
 * the current activity, the top fragment, the newest dialog, or the records the data services read
 * back. Each test begins with ProgramSteps.signInNewUser and then goes through the steps in the
 * app's order: goal, then for a goal with several priorities its hint and a priority, then the
 * days-per-week picker, the muscle-group tabs, the starting-results list and its submit. Every
 * helper call acts on whatever activity is current once the previous step has settled.
 */
package by.soldalio.mobiletrainer;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import by.soldalio.mobiletrainer.activity.BuyActivity;
import by.soldalio.mobiletrainer.activity.SelectTemplateActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.fragment.InputResultsFragment;
import by.soldalio.mobiletrainer.fragment.PriorityFragment;
import by.soldalio.mobiletrainer.fragment.SelectExercisesFragment;
import by.soldalio.mobiletrainer.fragment.TargetFragment;
import by.soldalio.mobiletrainer.fragment.TargetHintFragment;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.StartDataService;
import by.soldalio.mobiletrainer.service.data.TemplateService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/**
 * Building a training program: goal, priority, days per week, exercises, starting results and
 * the generated program, from the app's start through its screens.
 */
public class ProgramBuildingTest extends AppTest {

    /**
     * Built from the inherited host when the test instance is created, so each test gets its own
     * ProgramSteps, which keeps no state besides that host.
     */
    private final ProgramSteps steps = new ProgramSteps(host);

    /**
     * Reads the template id that the top fragment was opened with from its "templateId" argument
     * and looks it up in the template service. This works only while the exercise-choice fragment
     * is on top.
     */
    private Template shownTemplate() {
        return service(TemplateService.class).readById(steps.top().getArguments().getLong("templateId"));
    }

    /** The goals for a new man; a goal with one priority goes straight to the day count. */
    @Test
    public void signedInNewUserChoosesAGoal() {
        // Ends on the goal list with any one-time hint already closed.
        steps.signInNewUser();
        assertTrue(host.current() instanceof SelectTemplateActivity);
        assertTrue(steps.top() instanceof TargetFragment);
        assertTrue(host.texts().containsAll(List.of("First steps", "Strength")));

        // "First steps" has a single priority, so tapping it opens the days dialog directly; its
        // pager offers exactly two counts.
        steps.choose("First steps");
        assertNotNull(steps.dialog().findViewById(R.id.numberInWeekViewPager));
        assertEquals(2, ((ViewPager) steps.dialog().findViewById(R.id.numberInWeekViewPager)).getAdapter().getCount());
    }

    /** A goal with several priorities shows its hint, then the priorities with their days. */
    @Test
    public void goalHintThenPriority() {
        steps.signInNewUser();
        // "Strength" has several priorities, so the tap opens the goal hint rather than the day
        // picker.
        steps.choose("Strength");
        assertTrue(steps.top() instanceof TargetHintFragment);

        // Taps OK on the hint fragment and then closes any one-time dialog hint that follows.
        steps.readHint();
        assertTrue(steps.top() instanceof PriorityFragment);
        assertTrue(host.texts().containsAll(List.of(text(R.string.set_priority_subtitle), "Balanced", "Upper body", "3 days a week")));
        steps.choose("Balanced");
        assertNotNull(steps.dialog().findViewById(R.id.numberInWeekViewPager));
    }

    /** The day count picks the free template and opens the exercise choice. */
    @Test
    public void dayCountResolvesTheTemplate() {
        steps.signInNewUser();
        steps.choose("Strength");
        steps.readHint();
        steps.choose("Balanced");
        // Swipes the picker to the page whose DayItem reports 3 days and taps Choose. Balanced
        // with 3 days is a free template, so the exercise choice opens.
        steps.chooseDays(3);

        assertTrue(steps.top() instanceof SelectExercisesFragment);
        Template template = shownTemplate();
        // The template is identified by its priority server id together with its days per week.
        assertEquals("p_balanced", template.getPriorityServerId());
        assertEquals(Integer.valueOf(3), template.getNumberInWeek());
    }

    /** A paid template leads to the purchase screen with the chosen program. */
    @Test
    public void paidTemplateLeadsToThePurchaseScreen() {
        steps.signInNewUser();
        steps.choose("Strength");
        steps.readHint();
        // "Upper body" with 3 days is a paid template, so choosing the days opens BuyActivity
        // instead of the exercise choice.
        steps.choose("Upper body");
        steps.chooseDays(3);

        assertTrue(host.current() instanceof BuyActivity);
        // The purchase screen receives the choice as a serialized ProgramItem under "inputData".
        // Its template id must match the template found by the purchase id.
        ProgramItem item = (ProgramItem) host.current().getIntent().getSerializableExtra("inputData");
        assertEquals("program.strength", item.getProgramId());
        assertEquals(service(TemplateService.class).readByBuy("program.strength").getId(), (Long) item.getTemplateId());
    }

    /** Too few ticked exercises keep the tab with the app's message; ticked ones pass on. */
    @Test
    public void exercisesAreTickedPerMuscleGroup() {
        steps.signInNewUser();
        steps.choose("First steps");
        steps.chooseDays(3);
        // On this path the goal hint comes after the day count; on the Strength path it comes
        // before the priority.
        steps.readHint();
        ViewPager pager = (ViewPager) steps.view(R.id.muscleGroupTemplateViewPager);

        // tick toggles the box. Flat bench press is absent from the results at the end, so this
        // tap removes it and leaves the first tab with too few exercises.
        steps.tick("Flat bench press");
        steps.confirmTab();
        assertEquals(text(R.string.exercises_select_error_not_selected_description), steps.message());
        assertEquals(0, pager.getCurrentItem());

        steps.closeMessage();
        // Adding a second exercise makes the first tab acceptable, so OK moves the pager to tab 1.
        steps.tick("Incline bench press");
        steps.confirmTab();
        assertEquals(1, pager.getCurrentItem());
        // The remaining tabs pass as preselected, and OK on the last tab submits the choice.
        steps.confirmTab();
        steps.confirmTab();
        assertTrue(steps.top() instanceof InputResultsFragment);
        assertTrue(host.texts().containsAll(List.of("Incline bench press", "Deadlift", "Barbell squat")));
        assertFalse(host.texts().contains("Flat bench press"));
    }

    /** The weight dialog takes 0.3 to 300 kg; a weight without reps is refused with the app's message. */
    @Test
    public void weightWithoutRepsIsRefused() {
        steps.signInNewUser();
        steps.choose("First steps");
        steps.chooseDays(2);
        steps.readHint();
        steps.confirmExercises();

        // Opens the weight dialog of the first result row.
        MaterialDialog weight = steps.weightDialog(0);
        // 500 is above the 300 kg limit, so the positive button stays disabled; 60 is inside the
        // range.
        weight.getInputEditText().setText("500");
        assertFalse(weight.getActionButton(DialogAction.POSITIVE).isEnabled());
        weight.getInputEditText().setText("60");
        steps.click(weight.getActionButton(DialogAction.POSITIVE));
        // The row shows the entered weight as a decimal, "60.0".
        assertEquals("60.0", ((TextView) steps.resultRow(0).findViewById(R.id.weightTextView)).getText().toString());
        // Submitting a weight without reps keeps the results screen, shows the error, and saves no
        // program.
        steps.click(steps.view(R.id.okButton));
        assertEquals(text(R.string.input_results_error_text), steps.message());
        assertTrue(steps.top() instanceof InputResultsFragment);
        assertTrue(service(ProgramService.class).readAll().isEmpty());
    }

    /** Full starting results give the program with its weeks, days and exercises. */
    @Test
    public void programIsGeneratedAndSaved() {
        // Signs in, picks "First steps" with 2 days, enters 60 kg by 8 reps in every result row,
        // submits, and returns the current program.
        Program program = steps.buildProgram();

        assertTrue(host.current() instanceof TrainingProgramActivity);
        assertEquals(Program.Status.ACTIVE, program.getStatus());
        assertEquals("m_newbie", program.getTargetServerId());
        assertFalse(program.getWorkingWeeks().isEmpty());
        assertFalse(program.getTemplateWeeks().isEmpty());
        // With full starting results there are no start weeks; both null and empty are accepted.
        assertTrue(program.getStartWeeks() == null || program.getStartWeeks().isEmpty());
        WeekProgram first = program.getWorkingWeeks().get(0);
        assertEquals(WeekProgram.Status.ACTIVE, first.getStatus());
        // The first working week has the two days per week chosen earlier.
        assertEquals(2, first.getDays().size());
        ExerciseProgram exercise = first.getDays().get(0).getExercisesProgram().get(0);
        assertTrue(exercise.getLimitingMaximum() > 0);
        // The starting results are stored under the program's stream id; this flow stores three.
        assertEquals(3, service(StartDataService.class).readByProgramStreamId(program.getStreamId()).size());
    }

    /** Results left incomplete give a test program that starts with a start week. */
    @Test
    public void incompleteResultsGiveATestProgramWithAStartWeek() {
        // Only the first result row is filled in, which makes the program a test program.
        steps.buildTestProgram();

        assertTrue(host.current() instanceof TrainingProgramActivity);
        Program program = service(ProgramService.class).getCurrentProgram();
        // The start week runs first, so it is active while the first working week has not started.
        assertFalse(program.getStartWeeks().isEmpty());
        assertEquals(WeekProgram.Status.ACTIVE, program.getStartWeeks().get(0).getStatus());
        assertEquals(WeekProgram.Status.NOT_STARTED, program.getWorkingWeeks().get(0).getStatus());
    }
}
