package by.soldalio.mobiletrainer;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.model.dto.BuyRecord;

import com.google.firebase.database.FirebaseDatabase;
import com.smartfit.personaltrainer.R;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;


/**
 * A user's steps around a running program: the side menu, My programs, finishing a week, and
 * reading or writing the server's copy.
 */
public class SyncSteps {

    private final AppHost host;
    private final ProgramSteps steps;

    public SyncSteps(AppHost host, ProgramSteps steps) {
        this.host = host;
        this.steps = steps;
    }

    /** Taps a side-menu entry (R.id.myProgramButton, settingsButton, trainingPlanButton ...). */
    public void menu(int button) {
        steps.click(host.current().findViewById(button));
    }

    /** The card of My programs at the position. */
    public View card(int position) {
        return ((RecyclerView) steps.view(R.id.programsRecyclerView)).getChildAt(position);
    }

    /** On My programs: "+", then OK on the personal data dialog; ends on the goal list. */
    public void addProgram() {
        steps.click(steps.view(R.id.addButton));
        steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.okButton));
        steps.closeHint();
    }

    /** From My programs, a 3-day balanced "Strength" program with full starting results. */
    public void buildStrengthProgram() {
        addProgram();
        steps.choose("Strength");
        steps.readHint();
        steps.choose("Balanced");
        steps.chooseDays(3);
        steps.confirmExercises();
        for (int i = 0; i < steps.resultRows(); i++) steps.enterResult(i, "60", 8);
        steps.submitResults();
    }

    /**
     * Pulls My programs' list down. The swipe starts the refresh; its spinner animation ends only
     * when drawn, which Robolectric does not do, so the listener the screen set is then called as
     * the animation's end would. Waits until the spinner stops (the sync runs on its own thread).
     */
    public void pull() {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) steps.view(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
        if (!layout.isRefreshing()) throw new AssertionError("the swipe did not start a refresh");
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        waitUntil(() -> !layout.isRefreshing());
    }

    /** Lets the app settle until the condition holds, for up to 10 s of work on other threads. */
    public void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            host.settle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        host.settle();
    }

    /** Writes a value to the server, as another phone of the user would. */
    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** An ACTIVE purchase of the signed-in test account (google:1001) on the server. */
    public static void serverBuy(String buyId, String uniqueId, String stream) {
        Buy buy = new Buy(null, "google:1001", buyId, uniqueId, stream, "ACTIVE", 1L, buyId);
        write("buy/google:1001/" + uniqueId, new BuyRecord(buy));
    }
}
