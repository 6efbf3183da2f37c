/*
 * Drives the app through the host harness from the profile form to sign-in and checks three places
 * after each flow: the Settings singleton, local rows read through the data services, and the
 * server tree read with host.read or seeded with SyncSteps. Onboarding supplies the shared steps;
 * its fillProfile takes weight, height, age and whether the terms are accepted, in that order.
 * Clicks are followed by settle before the current screen is read.
 */
package by.soldalio.mobiletrainer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import by.soldalio.mobiletrainer.activity.SelectTemplateActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.fragment.SyncFragment;
import by.soldalio.mobiletrainer.fragment.TargetFragment;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.model.dto.ProgramData;
import by.soldalio.mobiletrainer.model.dto.ProgramState;
import by.soldalio.mobiletrainer.model.dto.TrainingStats;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.UserService;

import com.smartfit.personaltrainer.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Onboarding and account: the profile form, sign-in with each provider, the personal data
 * dialog, the restore of an account's programs and purchases, and the profile screen.
 */
public class AccountTest extends AppTest {

    /**
     * Token the default Google sign-in binds; server paths such as programInfo/<token> are built
     * from it, while the Facebook and VK tests expect their own forms.
     */
    private static final String TOKEN = "google:1001";

    /** Drawer, My programs, then the avatar. */
    private void openProfile() {
        host.current().findViewById(R.id.myProgramButton).performClick();
        host.settle();
        host.current().findViewById(R.id.profileImage).performClick();
        host.settle();
    }

    /** A new user signs in; then the drawer, My programs and "+" open the personal data dialog. */
    private void openPersonalDataDialog() {
        // Starts from a signed-in account, so the dialog opens with the stored profile, which the
        // tests read back as height 180 and age 30.
        Onboarding.newUserSignsIn(host);
        host.current().findViewById(R.id.myProgramButton).performClick();
        host.settle();
        host.current().findViewById(R.id.addButton).performClick();
        host.settle();
    }

    /**
     * Shared check for every provider: the Settings token, the local user row found by that token,
     * the server copy of the email, and the landing on target selection. The expected age 30 is
     * the one entered in the profile form.
     */
    private void assertSignedIn(String token) {
        assertEquals(token, Settings.getInstance().getToken());
        User user = service(UserService.class).readByToken(token);
        assertEquals("Test User", user.getName());
        assertEquals("test.user@example.com", user.getEmail());
        assertEquals(30, (int) user.getAge());
        // Reading users/<token>/email from the server shows the record was written remotely as
        // well as locally.
        assertEquals("test.user@example.com", host.read("users/" + token + "/email", String.class));
        assertTrue(host.current() instanceof SelectTemplateActivity);
        assertTrue(StartupTest.top(host) instanceof TargetFragment);
    }

    @Test
    public void profileFormStoresTheProfileInMetricUnitsAndOpensSignIn() {
        host.launch();
        Onboarding.toProfileForm(host);
        // Switching to pounds before filling makes the entries 176 lb and 70, which are converted
        // for storage.
        host.current().findViewById(R.id.unitLbRadioButton).performClick();
        Onboarding.fillProfile(host, "176", "70", "30", true);

        Settings settings = Settings.getInstance();
        assertEquals(Settings.WeightUnit.LB, settings.getUnitWeight());
        // Stored in kg and cm, shown again in the user's units.
        assertEquals(177.8, settings.getHeight(), 0.01);
        // 176 lb × 0.4536 ≈ 79.83 kg and 70 × 2.54 = 177.8 cm; the next line converts the
        // kilograms back to 176.
        assertEquals(79.83, settings.getWeight(), 0.01);
        assertEquals(176, WeightUnits.fromKilograms(settings.getWeight()), 0.01);
        assertEquals(30, settings.getAge());
        // getRootView climbs from the Google button to the whole sign-in dialog, so its other
        // buttons can be checked.
        View signIn = ShadowDialog.getLatestDialog().findViewById(R.id.btnGoogle).getRootView();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.btnFb).getVisibility());
        // VK is offered only outside English.
        assertEquals(View.GONE, signIn.findViewById(R.id.btnVk).getVisibility());
        // No cancel button on the first sign-in from the profile form.
        assertEquals(View.GONE, signIn.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void profileFormNamesAMissingEntryOrValuesWithoutAProgram() {
        host.launch();
        Onboarding.toProfileForm(host);
        // Two kinds of refusal: the first three entries (terms not accepted, empty height, a lone
        // dot as weight) are incomplete or unparsable, while the last two (age 61, weight 201)
        // parse but match no program.
        Onboarding.fillProfile(host, "80", "180", "30", false);
        assertEquals("Please fill in all fields and accept the terms of use.", Onboarding.dialogMessage());
        Onboarding.fillProfile(host, "80", "", "30", true);
        assertEquals("Please fill in all fields and accept the terms of use.", Onboarding.dialogMessage());
        Onboarding.fillProfile(host, ".", "180", "30", true);
        assertEquals("Please fill in all fields and accept the terms of use.", Onboarding.dialogMessage());
        Onboarding.fillProfile(host, "80", "180", "61", true);
        assertEquals("There is no program for these values. Please check your age, weight and height.", Onboarding.dialogMessage());
        Onboarding.fillProfile(host, "201", "180", "30", true);
        assertEquals("There is no program for these values. Please check your age, weight and height.", Onboarding.dialogMessage());
    }

    @Test
    public void googleSignInBindsTheAccount() {
        Onboarding.newUserSignsIn(host);
        assertSignedIn(TOKEN);
    }

    @Test
    public void facebookSignInBindsTheAccount() {
        host.launch();
        Onboarding.toProfileForm(host);
        Onboarding.fillProfile(host, "80", "180", "30", true);
        Onboarding.signIn(host, R.id.btnFb);
        // Facebook tokens keep the provider prefix.
        assertSignedIn("facebook:1001");
    }

    /**
     * Runs under the ru locale, where the VK button is visible.
     */
    @Test
    @Config(qualifiers = "ru")
    public void vkSignInBindsTheAccountUnderItsVkId() {
        host.launch();
        Onboarding.toProfileForm(host);
        Onboarding.fillProfile(host, "80", "180", "30", true);
        Onboarding.signIn(host, R.id.btnVk);
        // The VK token is the bare account id with no provider prefix.
        assertSignedIn("1001");
    }

    @Test
    public void signInWithoutANetworkShowsAMessage() {
        host.launch();
        Onboarding.toProfileForm(host);
        Onboarding.fillProfile(host, "80", "180", "30", true);
        ConnectivityManager connectivity = (ConnectivityManager) host.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection before the Google button is
        // tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGoogle).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // No sign-in activity was started for a result, so the flow stopped at the network check.
        assertNull(shadowOf(host.current()).getNextStartedActivityForResult());
    }

    @Test
    public void changeAccountAsksBeforeReplacingAnotherAccountsData() {
        Onboarding.newUserSignsIn(host);
        openProfile();
        host.current().findViewById(R.id.changeAccount).performClick();
        // Signing in again with the account already bound is refused with a toast and changes
        // nothing.
        Onboarding.signIn(host, R.id.btnGoogle);
        assertEquals("You are already signed in with this account.", ShadowToast.getTextOfLatestToast());

        // The property makes the next Google sign-in return account 1002, giving the token
        // google:1002 checked at the end.
        System.setProperty("signin.account.id", "1002");
        try {
            host.current().findViewById(R.id.changeAccount).performClick();
            Onboarding.signIn(host, R.id.btnGoogle);
            // Cancelling the personal data dialog abandons the switch and keeps the old token.
            ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
            host.settle();
            assertEquals("Sign-in was not finished.", ShadowToast.getTextOfLatestToast());
            assertEquals(TOKEN, Settings.getInstance().getToken());

            host.current().findViewById(R.id.changeAccount).performClick();
            Onboarding.signIn(host, R.id.btnGoogle);
        } finally {
            // Cleared in finally so later tests sign in with the default account even when an
            // assertion above fails.
            System.clearProperty("signin.account.id");
        }
        // The personal data dialog shows the data on the phone; OK binds the new account.
        assertEquals("80", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.weightText)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        host.settle();
        assertEquals("google:1002", Settings.getInstance().getToken());
        // One user row: the new account replaces the old one rather than adding a second.
        assertEquals(1, service(UserService.class).readAll().size());
        assertTrue(host.current() instanceof SelectTemplateActivity);
    }

    @Test
    public void personalDataDialogCorrectsTheProfileBeforeANewProgram() {
        openPersonalDataDialog();

        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.okButton).getRootView();
        EditText age = (EditText) dialog.findViewById(R.id.ageText);
        assertEquals("180", ((EditText) dialog.findViewById(R.id.heightText)).getText().toString());
        assertEquals("30", age.getText().toString());
        // An empty age is reported as a missing entry; 13 parses but has no program. Neither is
        // saved, so the age stays 30 until 40 is accepted.
        age.setText("");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals("Please fill in all fields and accept the terms of use.", Onboarding.dialogMessage());
        age.setText("13");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals("There is no program for these values. Please check your age, weight and height.", Onboarding.dialogMessage());
        assertEquals(30, Settings.getInstance().getAge());

        age.setText("40");
        dialog.findViewById(R.id.okButton).performClick();
        host.settle();
        assertEquals(40, Settings.getInstance().getAge());
        // A valid entry both saves the profile and moves on to choosing a target for the new
        // program.
        assertTrue(StartupTest.top(host) instanceof TargetFragment);
    }

    /** Rebuilt by a rotation, the personal data dialog still saves the profile and closes. */
    @Test
    public void personalDataDialogSavesAfterARotation() {
        openPersonalDataDialog();
        // recreate rebuilds the activity, so the dialog is looked up again afterwards instead of
        // reusing the views found before.
        host.recreate();

        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.okButton).getRootView();
        ((EditText) dialog.findViewById(R.id.ageText)).setText("40");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(40, Settings.getInstance().getAge());
        // The dialog closes after saving, even though it was rebuilt by the rotation.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Server program state for the restore test: sex, experience and priority are fixed, and the
     * program is active only in a working week, so week -1 and 0 give false and 2 gives true.
     */
    private static ProgramState state(String stream, String target, int days, int week) {
        ProgramState state = new ProgramState();
        state.setStreamId(stream);
        state.setSex("MALE");
        state.setExistExperience(true);
        state.setTargetServerId(target);
        state.setPriorityServerId("p_balanced");
        state.setCountDay(days);
        state.setCurrentWeek(week);
        state.setActive(week > 0);
        return state;
    }

    @Test
    public void signInRestoresTheAccountsProgramsAndPurchases() {
        host.launch();
        List<String> exercises = new ArrayList<>();
        Map<String, Double> pms = new HashMap<>();
        // Every local exercise gets a PM of 40, so the restored programs have a maximum for any
        // exercise they plan.
        for (Exercise exercise : service(ExerciseDBService.class).readAll()) {
            exercises.add(exercise.getServerId());
            pms.put(exercise.getServerId(), 40.0);
        }
        ProgramData data = new ProgramData();
        data.setCountDay(2);
        data.setExperience(true);
        data.setExercises(exercises);
        data.setInitialAmountPm(1.0);
        data.setCountUniquePm(1);
        data.setChangeExercise(false);
        data.setBuyCode("");
        TrainingStats stats = new TrainingStats();
        stats.setPms(pms);
        // Server week -1: not started; 0: in the start week; above 0: the working week. The
        // started programs come first in key order, the ones restored at once last.
        SyncSteps.write("programInfo/" + TOKEN + "/c-paused", state("c-paused", "target_men_power", 3, -1));
        // d-lost names a target unknown on this phone, so it cannot be restored and is only listed
        // among lost programs.
        SyncSteps.write("programInfo/" + TOKEN + "/d-lost", state("d-lost", "target_gone", 3, -1));
        for (String stream : new String[]{"a-start", "b-running"}) {
            // Only a-start and b-running get stats and exercise data; a-start sits in its start
            // week (0), b-running in working week 2.
            SyncSteps.write("programInfo/" + TOKEN + "/" + stream, state(stream, "target_men_power", 2, stream.equals("a-start") ? 0 : 2));
            stats.setStreamId(stream);
            SyncSteps.write("program/" + stream, stats);
            SyncSteps.write("exercises/" + stream, data);
        }
        SyncSteps.serverBuy("buy.timer", "u-timer", null);
        // The timer purchase has no program; the strength purchase refers to stream e-bought,
        // which has no programInfo entry yet.
        SyncSteps.serverBuy("program.strength", "u-strength", "e-bought");

        Onboarding.toProfileForm(host);
        Onboarding.fillProfile(host, "80", "180", "30", true);
        Onboarding.signIn(host, R.id.btnGoogle);

        ProgramService programs = service(ProgramService.class);
        assertEquals(Program.Status.PAUSE, programs.readByServerId("c-paused").getStatus());
        assertTrue(Settings.getInstance().getLoseProgram().contains("d-lost"));
        Program start = programs.readByServerId("a-start");
        // Week 0 restores as paused, with its first start week active.
        assertEquals(Program.Status.PAUSE, start.getStatus());
        assertEquals(WeekProgram.Status.ACTIVE, start.getStartWeeks().get(0).getStatus());
        Program running = programs.readByServerId("b-running");
        assertEquals(Program.Status.ACTIVE, running.getStatus());
        // Week 2 means the first working week is complete and the second is the active one.
        assertEquals(WeekProgram.Status.COMPLETE, running.getWorkingWeeks().get(0).getStatus());
        assertEquals(WeekProgram.Status.ACTIVE, running.getWorkingWeeks().get(1).getStatus());
        // A bought program not yet on this phone is created, paused, and written back to the server.
        assertEquals(Program.Status.PAUSE, programs.readByServerId("e-bought").getStatus());
        // The server now holds e-bought with week -1, the not-started value.
        assertEquals(-1, host.read("programInfo/" + TOKEN + "/e-bought", ProgramState.class).getCurrentWeek());
        assertEquals(2, service(BuyService.class).readActiveBuy(TOKEN).size());
        // Four programs: a-start, b-running, c-paused and e-bought; d-lost is not created.
        assertEquals(4, programs.readCurrentInfo().size());
        // The running program opens, now and at the next start.
        assertTrue(host.current() instanceof TrainingProgramActivity);
        // A second launch checks that the running program stays the current one after a restart.
        host.launch();
        assertTrue(host.current() instanceof TrainingProgramActivity);
        assertEquals("b-running", programs.getCurrentProgram().getStreamId());
    }

    @Test
    public void profileScreenShowsTheAccountAndRestoresPurchases() {
        host.launch();
        SyncSteps.serverBuy("buy.timer", "u-timer", null);
        Onboarding.toProfileForm(host);
        Onboarding.fillProfile(host, "80", "180", "30", true);
        Onboarding.signIn(host, R.id.btnGoogle);
        openProfile();

        // The avatar opens the sync screen with the account and its purchases.
        assertTrue(StartupTest.top(host) instanceof SyncFragment);
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(Arrays.asList("Test User", "test.user@example.com", "buy.timer")));
        RecyclerView buys = (RecyclerView) host.current().findViewById(R.id.buyRecyclerView);
        // Only the timer purchase exists at sign-in.
        assertEquals(1, buys.getAdapter().getItemCount());

        SyncSteps.serverBuy("program.strength", "u-strength", "e-bought");
        // A purchase added on the server appears only after the sync button is tapped, raising the
        // count to 2.
        host.current().findViewById(R.id.sync).performClick();
        host.settle();
        assertEquals(2, ((RecyclerView) host.current().findViewById(R.id.buyRecyclerView)).getAdapter().getItemCount());
        assertTrue(host.texts().contains("program.strength"));
    }
}
