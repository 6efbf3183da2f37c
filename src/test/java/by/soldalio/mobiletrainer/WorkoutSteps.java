package by.soldalio.mobiletrainer;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import by.soldalio.mobiletrainer.service.RelaxTimerService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's steps on the training screen: a day's list and its rows, the timer's free trial,
 * the workout timer, the rest clock, the week's menu and finishing a week.
 */
public class WorkoutSteps {

    private final AppHost host;
    private final ProgramSteps steps;
    private final TrainingSteps training;

    public WorkoutSteps(AppHost host) {
        this.host = host;
        this.steps = new ProgramSteps(host);
        this.training = new TrainingSteps(host);
    }

    /** Swipes the week to the page and returns that day's list of rows. */
    public RecyclerView day(int page) {
        training.page(page);
        return training.dayList();
    }

    /** Taps the view inside the first day's row that shows the text. */
    public void tapInRow(String text, int view) {
        steps.click(steps.row(day(1), text).findViewById(view));
    }

    /** The rest row's timer button opens the timer's purchase screen; "Try it for free" starts the trial. */
    public void startTrial() {
        tapInRow(host.current().getString(R.string.training_day_buy_timer), R.id.btnTimer);
        steps.click(host.current().findViewById(R.id.free));
    }

    /** Taps "Start timer" on the first day. */
    public void startTimer() {
        tapInRow(host.current().getString(R.string.timer_start), R.id.ratingBarButtonView);
    }

    /** Ticks the first set of the exercise on the first day off, which starts the rest timer. */
    public void completeFirstSet(String exercise) {
        ViewGroup circles = (ViewGroup) steps.row(day(1), exercise).findViewById(R.id.circles);
        steps.click(circles.getChildAt(0).findViewById(R.id.circle));
    }

    /**
     * Lets the rest run to the seconds: the rest timer's own 1 s Timer thread is stopped and its
     * own tick task is run here, a second a call, so no real seconds need to pass.
     */
    public void restUntil(int seconds) throws Exception {
        RelaxTimerService.stopTimer();
        Thread.sleep(50); // a tick under way on the Timer thread ends
        RelaxTimerService service = Robolectric.buildService(RelaxTimerService.class).create().get();
        Constructor<?> task = Class.forName(RelaxTimerService.class.getName() + "$RelaxTickTask").getDeclaredConstructor(RelaxTimerService.class);
        task.setAccessible(true);
        TimerTask tick = (TimerTask) task.newInstance(service);
        while (RelaxTimerService.getElapsed() < seconds) tick.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rates the first exercise of the day on the page "easy". */
    public void rateFirstExercise(int page) {
        RecyclerView list = day(page);
        View rate = null;
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View button = list.getChildAt(i).findViewById(R.id.ratingBarButtonView);
            if (button.isShown()) rate = button;
        }
        steps.click(rate);
        training.answer(R.id.easyRadioButton);
    }

    /**
     * Rates the first exercise of every day, taps OK on the last day and confirms the week; the
     * next week is loaded after the wait.
     */
    public void finishWeek() {
        int pages = training.pager().getAdapter().getCount();
        for (int page = 1; page < pages; page++) rateFirstExercise(page);
        steps.click(steps.view(R.id.okButton));
        // The week is not all done: the week-complete dialog asks first.
        steps.click(((MaterialDialog) steps.dialog()).getActionButton(DialogAction.POSITIVE));
        steps.waitForTrainingScreen();
    }

    /** Taps the item with the title in the week's menu. */
    public void menu(int title) {
        steps.click(steps.view(R.id.menu));
        ListView items = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        View item = steps.row(items, host.current().getString(title));
        items.performItemClick(item, items.indexOfChild(item), 0);
        host.settle();
    }

    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
