/*
 * Checks the purchase flows through the real screens: the paid Strength / Upper body program
 * reached through PurchaseSteps, the timer offered from a training day, and promo codes. Remote
 * entries for pictures and codes are written with the Firebase database client before the screens
 * read them. Outcomes are read from the local BuyService and, through host.read, from remote
 * paths. No price is returned, so the app shows its cost toast, and the tests follow the trial and
 * promo paths while checking that Buy stores nothing.
 */
package by.soldalio.mobiletrainer;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.activity.BuyActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.fragment.BuyProgramFragment;
import by.soldalio.mobiletrainer.fragment.BuyTimerFragment;
import by.soldalio.mobiletrainer.fragment.SelectExercisesFragment;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.FileUtils;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.ProgramService;

import com.google.firebase.database.FirebaseDatabase;
import com.smartfit.personaltrainer.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * Purchases: a paid program (pictures, buying, the free trial and its end), the workout timer
 * and promo codes. Google Play's billing service is not on these machines.
 */
public class PurchaseTest extends AppTest {

    private final ProgramSteps steps = new ProgramSteps(host);
    /**
     * Shares the same ProgramSteps, so both helpers act on the same host.
     */
    private final PurchaseSteps purchase = new PurchaseSteps(host, steps);

    private static BuyService buys() {
        return service(BuyService.class);
    }

    /** The program's pictures and texts; Buy hands over to billing, which ends unpaid here. */
    @Test
    public void programPurchaseShowsItsPicturesAndBuyingEndsUnpaid() throws Exception {
        // Launches and signs in first, because the bundled pictures are in the images dir only
        // after the app has started; one of them is read as the served bytes.
        steps.signInNewUser();
        // The local server is stopped in the finally block, whatever the assertions do.
        HttpServer images = serve(Files.readAllBytes(new File(FileUtils.getImagesDir(host.current()), "benchpress.png").toPath()));
        try {
            String server = "http://127.0.0.1:" + images.getAddress().getPort();
            // Written before the program is chosen, so that the purchase screen finds two picture
            // URLs for this program in English.
            FirebaseDatabase.getInstance().getReference("buy_images/en/program.strength").setValue(Arrays.asList(server + "/1.png", server + "/2.png"));
            steps.choose("Strength");
            steps.readHint();
            steps.choose("Upper body");
            steps.chooseDays(3);

            assertTrue(steps.top() instanceof BuyProgramFragment);
            // The exact texts, in on-screen order.
            assertEquals(Arrays.asList("Level: Strength. Priority: Upper body. Workouts per week: 3", "Open 3 weeks",
                    text(R.string.buy_button), text(R.string.buy_free_two_week), text(R.string.buy_promo)), host.texts());
            // No billing service answers the price.
            assertEquals(text(R.string.billing_error_cost), ShadowToast.getTextOfLatestToast());
            ViewPager pager = (ViewPager) steps.view(R.id.imageViewPager);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(2, ((RadioGroup) steps.view(R.id.navigationGroup)).getChildCount());
            // The picture loads off the main thread, so this polls up to 50 times with 100 ms
            // sleeps (about 5 s), settling each time, until a bitmap is set.
            ImageView picture = (ImageView) pager.getChildAt(0);
            for (int i = 0; i < 50 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(100);
                host.settle();
            }
            assertTrue(picture.getDrawable() instanceof BitmapDrawable);

            // Buy leaves the purchase screen open with no dialog and stores no purchase, either
            // locally or remotely.
            steps.click(steps.view(R.id.btnBuy));
            assertTrue(steps.top() instanceof BuyProgramFragment);
            assertNull(steps.dialog());
            assertTrue(buys().readAll().isEmpty());
            assertNull(host.read("buy", Object.class));
        } finally {
            images.stop(0);
        }
    }

    /** The free trial gives the program; asking for a new week in week 2 ends it. */
    @Test
    public void freeTrialGivesTheProgramUntilWeekTwoEnds() {
        purchase.openProgramPurchase();
        // The free trial goes straight to the exercise choice without any payment.
        steps.click(steps.view(R.id.free));
        assertTrue(steps.top() instanceof SelectExercisesFragment);
        steps.confirmExercises();
        for (int i = 0; i < steps.resultRows(); i++) steps.enterResult(i, "60", 8);
        steps.submitResults();
        assertTrue(host.current() instanceof TrainingProgramActivity);
        Program program = service(ProgramService.class).getCurrentProgram();
        // The purchase record is keyed by the purchase id, is in the trial state, and is linked to
        // the new program's stream id.
        Buy buy = buys().readById("program.strength");
        assertEquals(Buy.State.TASTE, buy.getState());
        assertEquals(program.getStreamId(), buy.getProgramStreamId());

        // Finishing week 1 keeps the trial running; the message shown after it is then closed.
        purchase.finishWeek();
        assertEquals(Buy.State.TASTE, buys().readById("program.strength").getState());
        steps.closeMessage();
        // Asking for a new week after week 2 ends the trial. The app shows its message and sets
        // FINISH_TASTE both locally and remotely, under buy/<token>/<buyUniqueId>/stateStr.
        purchase.finishWeek();
        assertEquals(text(R.string.dialog_taste_finish), steps.message());
        assertEquals(Buy.State.FINISH_TASTE, buys().readById("program.strength").getState());
        assertEquals("FINISH_TASTE", ((Map<?, ?>) ((Map<?, ?>) host.read("buy/" + Settings.getInstance().getToken(), Object.class)).get(buy.getBuyUniqueId())).get("stateStr"));

        // Closing the message opens the purchase screen for this program's stream id, with the
        // "continue" text and no free option.
        steps.closeMessage();
        assertTrue(host.current() instanceof BuyActivity);
        assertEquals(program.getStreamId(), host.current().getIntent().getStringExtra("programId"));
        assertEquals(text(R.string.buy_open_continue), ((TextView) steps.view(R.id.countWeek)).getText().toString());
        assertFalse(steps.view(R.id.free).isShown());
    }

    /** An empty, unknown or other-type code shows the app's message; a program code activates. */
    @Test
    public void promoCodeActivatesTheProgramOnlyWhenItMatches() {
        purchase.openProgramPurchase();
        FirebaseDatabase.getInstance().getReference("promo/TIMER1").setValue(Map.of("type", "TIMER"));
        FirebaseDatabase.getInstance().getReference("promo/STRONG").setValue(Map.of("type", "PROGRAM"));
        // Tries, in order: null, which leaves the field untouched; an empty code; an unregistered
        // code; and a timer code used on a program screen. The toast is reset before each attempt
        // so that the assertion reads this attempt's toast, and each attempt must create no
        // purchase.
        for (String code : new String[]{null, "", "UNKNOWN", "TIMER1"}) {
            ShadowToast.reset();
            purchase.enterPromo(code);
            assertEquals(code, text(R.string.error_promo), ShadowToast.getTextOfLatestToast());
            assertTrue(buys().readAll().isEmpty());
        }

        // A program code activates the purchase and removes only its own remote entry, while
        // TIMER1 stays.
        purchase.enterPromo("STRONG");
        Buy buy = buys().readById("program.strength");
        assertEquals(Buy.State.ACTIVE, buy.getState());
        assertNull(host.read("promo/STRONG", Object.class));
        assertNotNull(host.read("promo/TIMER1", Object.class));
        Program program = service(ProgramService.class).getCurrentProgram();
        assertEquals(buy.getProgramStreamId(), program.getStreamId());
        assertEquals(Program.Status.ACTIVE, program.getStatus());
        assertTrue(steps.top() instanceof SelectExercisesFragment);
    }

    /** A rest row offers the timer; its free trial unlocks the timer rows. */
    @Test
    public void timerTrialUnlocksTheTimerRows() {
        // A full program must exist before the training screen can offer the timer.
        steps.buildProgram();
        TrainingSteps training = new TrainingSteps(host);
        training.page(1);
        Button getTimer = (Button) training.row(0).findViewById(R.id.btnTimer);
        assertEquals(text(R.string.training_day_buy_timer), getTimer.getText().toString());
        steps.click(getTimer);

        assertTrue(steps.top() instanceof BuyTimerFragment);
        assertTrue(host.texts().containsAll(Arrays.asList(text(R.string.buy_timer_title), text(R.string.buy_free), text(R.string.buy_promo))));
        assertEquals(text(R.string.billing_error_cost), ShadowToast.getTextOfLatestToast());
        // The timer's free trial stores buy.timer in the trial state and returns to the training
        // screen.
        steps.click(steps.view(R.id.free));

        assertEquals(Buy.State.TASTE, buys().readById("buy.timer").getState());
        assertTrue(host.current() instanceof TrainingProgramActivity);
        // The trial shows the timer hint once.
        assertEquals(text(R.string.hint_timer_warning), ((TextView) steps.dialog().findViewById(R.id.hintTextView)).getText().toString());
        // Once the hint is closed, the first row no longer shows its timer and the second row
        // offers to start it.
        steps.closeHint();
        training.page(1);
        assertFalse(training.row(0).findViewById(R.id.timer).isShown());
        assertEquals(text(R.string.timer_start), ((TextView) training.row(1).findViewById(R.id.estimateTextView)).getText().toString());
    }
}
