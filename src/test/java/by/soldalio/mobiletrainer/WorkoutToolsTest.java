package by.soldalio.mobiletrainer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.activity.ExerciseDescriptionActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.fragment.DictionaryFragment;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.PauseAlert;
import by.soldalio.mobiletrainer.service.RelaxTimerService;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tools around a workout: exercise descriptions, sharing, rating the app, the workout timers
 * behind their trial, and the one-time hints, from the app's start through its screens.
 */
public class WorkoutToolsTest extends AppTest {

    private final ProgramSteps steps = new ProgramSteps(host);
    private final WorkoutSteps workout = new WorkoutSteps(host);

    private String hint() {
        return ((TextView) steps.dialog().findViewById(R.id.hintTextView)).getText().toString();
    }

    /** A row opens its exercise, the cool-down the stretches with their hints; a rest row opens nothing. */
    @Test
    public void rowsOpenTheirDescriptions() {
        steps.buildProgram();
        steps.click(steps.row(workout.day(1), "Rest: 1-2 min"));
        assertTrue(host.current() instanceof TrainingProgramActivity);

        steps.click(steps.row(workout.day(1), "Flat bench press"));
        assertTrue(host.current() instanceof ExerciseDescriptionActivity);
        String description = service(ExerciseDBService.class).readByServerId("benchpress").getDescription().toString();
        assertTrue(host.texts().containsAll(List.of("Chest", "Flat bench press", description)));
        assertEquals(2, ((ViewPager) host.current().findViewById(R.id.stepsViewPager)).getAdapter().getCount());

        host.current().onBackPressed();
        host.settle();
        RecyclerView list = workout.day(1);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        steps.click(steps.row(list, text(R.string.training_hitch)));
        assertTrue(steps.top() instanceof DictionaryFragment);
        assertTrue(host.texts().contains("Abs"));
        assertEquals(text(R.string.hitch_hint_male), hint());
        steps.closeHint();
        steps.click(host.current().findViewById(R.id.infoToolbar));
        assertEquals(text(R.string.hitch_hint_info), hint());
    }

    /**
     * In a Strength program week 2 asks for a rating, a heavy bench press set offers,
     * once, to share its result, and week 3 to share the app's picture; both with the app's link.
     */
    @Test
    public void ratingAndSharesOnTheWay() {
        steps.signInNewUser();
        steps.choose("Strength");
        steps.readHint();
        steps.choose("Balanced");
        steps.chooseDays(2);
        steps.confirmExercises();
        for (int i = 0; i < steps.resultRows(); i++) steps.enterResult(i, "60", 8);
        steps.submitResults();
        workout.finishWeek();
        MaterialDialog rating = (MaterialDialog) steps.dialog();
        assertEquals(text(R.string.dialog_rating_app), rating.getTitleView().getText().toString());
        steps.click(rating.getActionButton(DialogAction.NEGATIVE));

        assertTrue(host.texts().contains("62.5 kg: 3 x 5")); // 80 % of the bench press's 78 kg
        workout.rateFirstExercise(1);
        assertEquals(text(R.string.dialog_share_text_congratulations), steps.message());
        ((MaterialDialog) steps.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent send = shadowOf(host.current()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = " " + text(R.string.app_url) + host.current().getPackageName();
        assertEquals("My result in Flat bench press: 62.5 kg: 3 x 5" + link, send.getStringExtra(Intent.EXTRA_TEXT));

        workout.finishWeek(); // rates the set again: no second offer
        MaterialDialog share = (MaterialDialog) steps.dialog();
        assertEquals(text(R.string.dialog_share_help_title), share.getTitleView().getText().toString());
        share.getActionButton(DialogAction.POSITIVE).performClick();
        send = shadowOf(host.current()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(text(R.string.share_text_join) + link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        assertTrue(Settings.getInstance().shouldShowShareDialog());
    }

    /** Rate stays off until a star is chosen; 1-3 stars offer an e-mail, 4-5 open the store page. */
    @Test
    public void ratingOffersMailOrTheStorePage() {
        steps.buildProgram();
        ViewGroup stars = openRating();
        MaterialDialog rating = (MaterialDialog) steps.dialog();
        assertFalse(rating.getActionButton(DialogAction.POSITIVE).isEnabled());
        stars.getChildAt(1).performClick();
        assertEquals(text(R.string.dialog_rating_app_bad), ((TextView) rating.findViewById(R.id.rating)).getText().toString());
        steps.click(rating.getActionButton(DialogAction.POSITIVE));
        assertEquals(text(R.string.gotomail), steps.message());
        ((MaterialDialog) steps.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent mail = shadowOf(host.current()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        assertTrue(Settings.getInstance().isExistRating());

        openRating().getChildAt(4).performClick();
        ((MaterialDialog) steps.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(text(R.string.app_url) + host.current().getPackageName(), store.getDataString());

        // Nothing on this device takes the e-mail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openRating().getChildAt(0).performClick();
        steps.click(((MaterialDialog) steps.dialog()).getActionButton(DialogAction.POSITIVE));
        steps.click(((MaterialDialog) steps.dialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals(text(R.string.error_no_mail_client), ShadowToast.getTextOfLatestToast());
    }

    /** The week menu's "Rate the app": returns the stars of the rating dialog it opens. */
    private ViewGroup openRating() {
        workout.menu(R.string.dialog_rating_app);
        return (ViewGroup) steps.dialog().findViewById(R.id.ratingLayout);
    }

    /**
     * The timer rows wait behind the trial; once it is started from the purchase screen,
     * the rest timer counts, keeps a notification up and at the program's rest plays its sound.
     */
    @Test
    public void restTimerCountsNotifiesAndSounds() throws Exception {
        steps.buildProgram();
        assertFalse(host.texts().contains(text(R.string.timer_start)));
        workout.startTrial();
        steps.closeHint();

        workout.startTimer();
        workout.completeFirstSet("Flat bench press");
        assertTrue(host.texts().contains("Total: 0 min"));
        NotificationManager notifications = (NotificationManager) host.current().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification rest = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Set 2 of 4: 52.5 x 10", rest.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(TrainingProgramActivity.class.getName(), shadowOf(rest.contentIntent).getSavedIntent().getComponent().getClassName());

        Field pool = PauseAlert.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(null);
        workout.restUntil(59);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.pause));
        workout.restUntil(60); // the program's rest is 1-2 min
        assertTrue(host.texts().contains("01:00"));
        rest = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Trainer | 01:00", rest.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.pause));
        assertEquals(500, shadowOf((Vibrator) host.current().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Resetting asks first; then the day's timers are off.
        workout.tapInRow(text(R.string.timer_reset), R.id.ratingBarButtonView);
        assertEquals(text(R.string.timer_reset_dialog_text), steps.message());
        steps.closeMessage();
        assertFalse(Settings.getInstance().getFlag());
        assertEquals(0, RelaxTimerService.getElapsed());
        assertTrue(host.texts().contains(text(R.string.timer_start)));
    }

    /** A start week leads through its hints: the week, the load badges, then the results to enter. */
    @Test
    public void startWeekHintsLeadThroughTheDay() {
        steps.buildTestProgram();

        assertEquals(text(R.string.start_week_1_hint_text), hint());
        steps.closeHint();
        assertEquals(text(R.string.workload_hint_text), hint());
        steps.closeHint();
        assertEquals(text(R.string.start_week_3_hint_text), hint());
        steps.closeHint();
        assertNull(steps.dialog());
        assertTrue(Settings.getInstance().shouldShowIntroductoryWeekHint());
    }

    /**
     * A hint that a rotation rebuilds closes, having nothing left to point at; one that falls due
     * while the user is away (Home) shows on return.
     */
    @Test
    public void hintsOutliveLeavingTheScreen() {
        steps.buildTestProgram();
        steps.closeHint();
        steps.closeHint();
        assertEquals(text(R.string.start_week_3_hint_text), hint());
        host.recreate();
        assertNull(steps.dialog());

        RecyclerView list = workout.day(1);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        steps.row(list, text(R.string.training_hitch)).performClick();
        ActivityController<?> dictionary = Robolectric.buildActivity(ExerciseDescriptionActivity.class,
                shadowOf(host.current()).getNextStartedActivity()).setup();
        dictionary.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        dictionary.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.hitch_hint_male), hint());
    }
}
