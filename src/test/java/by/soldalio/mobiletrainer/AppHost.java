package by.soldalio.mobiletrainer;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.RelaxTimerService;
import by.soldalio.mobiletrainer.service.TotalTimerService;
import by.soldalio.mobiletrainer.ui.ExerciseCircleBuilder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: it launches the launcher activity, runs
 * the services and activities the app starts, and lets the main looper and background tasks settle.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Activities covered by a later one: paused and stopped until they are on top again. */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();

    /**
     * Every test runs in the same JVM, while a device starts each app in a new process: this
     * drops the app's process-wide state (singletons, caches, the stand-ins' data) after a test.
     */
    public static void endProcess() throws Exception {
        String[][] fields = {
                {"service.data.DbServiceManager", "instance"}, {"model.Settings", "instance"},
                {"model.Settings", "startWeekCache"}, {"service.data.ProgramService", "currentProgram"},
                {"service.data.ProgramParameterService", "currentProgramParameter"}, {"service.data.BuyService", "timer"},
                {"program.ImageLoader", "instance"}, {"program.PathProvider", "instance"},
                {"program.DialogHelper", "instance"}, {"program.ProgramGenerator", "instance"},
                {"program.RestoredProgramGenerator", "instance"}, {"service.program.SessionManager", "instance"},
                {"service.program.BuyService", "instance"}, {"fragment.TrainingDayFragment", "hitchList"},
                {"fragment.BaseFragment", "screenName"}, {"program.DialogHelper", "inputText"},
                {"program.AuthManager", "authListener"}, {"program.AuthManager", "callbackManager"}};
        for (String[] f : fields) {
            Field field = Class.forName("by.soldalio.mobiletrainer." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field estimations = Class.forName("by.soldalio.mobiletrainer.fragment.IntroWeekFragment").getDeclaredField("estimations");
        estimations.setAccessible(true);
        ((java.util.Map<?, ?>) estimations.get(null)).clear();
        for (String flag : new String[]{"processing", "sessionStarted", "sessionActive", "flag"}) {
            Field field = Settings.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        Settings.setIndex(-1);
        // The workout timers: their Timer threads, counts and listeners, and the sets' circles.
        RelaxTimerService.stopTimer();
        TotalTimerService.stopTimer();
        Object[][] timers = {{RelaxTimerService.class, "elapsed", -1}, {TotalTimerService.class, "elapsed", 0}};
        for (Object[] t : timers) {
            Field field = ((Class<?>) t[0]).getDeclaredField((String) t[1]);
            field.setAccessible(true);
            field.set(null, t[2]);
        }
        for (Class<?> type : new Class<?>[]{RelaxTimerService.class, TotalTimerService.class}) {
            Field field = type.getDeclaredField("listeners");
            field.setAccessible(true);
            ((java.util.Collection<?>) field.get(null)).clear();
        }
        ExerciseCircleBuilder.clearCache();
        // The stand-ins' state: the server's data and listeners, the signed-in user and its listeners.
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Object[][] standIns = {{database, "root"}, {database, "registrations"}, {auth, "currentUser"}, {auth, "listeners"}};
        for (Object[] s : standIns) {
            Field field = s[0].getClass().getDeclaredField((String) s[1]);
            field.setAccessible(true);
            Object value = field.get(s[0]);
            if (value instanceof java.util.Collection) ((java.util.Collection<?>) value).clear();
            else field.set(s[0], null);
        }
    }

    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Google Play's billing service is not on these machines: binding to it fails.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = controller(current());
            if (below != null) below.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (below != null) stopped.add(below.stop());
            activities.add(controller);
            settle();
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As Android does on a configuration change such as a rotation: the top activity is rebuilt from its saved state. */
    public void recreate() {
        controller(current()).recreate();
        settle();
    }

    /** The top activity that is not finishing. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    /** Runs posted work, background tasks, started services and started activities until quiet. */
    public void settle() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        int quiet = 0;
        for (int i = 0; i < 2000 && quiet < 5; i++) {
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            if (tasks.getCompletedTaskCount() < tasks.getTaskCount()) {
                // Background tasks the app started (AsyncTask) take real time: the clock waits for them.
                shadowOf(Looper.getMainLooper()).idle();
                quiet = 0;
                sleep();
                continue;
            }
            boolean busy = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service = shadowApp.getNextStartedService();
            if (service != null) {
                // Services of other apps (e.g. Play billing, which these machines lack) are not run.
                if (service.getComponent() != null) runService(service);
                busy = true;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && !next.getComponent().getPackageName().equals("android")) {
                    start(next);
                    busy = true;
                }
            }
            busy |= closeFinished();
            if (busy || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
            } else {
                quiet++;
                sleep();
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == activity) return c;
        }
        return null;
    }

    /**
     * As Android does: destroys the finished activities and brings back to the front the one
     * below them. Returns whether anything changed.
     */
    private boolean closeFinished() {
        boolean changed = false;
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!stopped.remove(c)) c.pause().stop();
                c.destroy();
                changed = true;
            }
        }
        ActivityController<? extends Activity> top = controller(current());
        if (top != null && stopped.remove(top)) {
            top.restart().resume();
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
            } else {
                Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's value at the path, read through the database stand-in as the app reads it (null when absent). */
    public <T> T read(String path, final Class<T> type) {
        final List<T> value = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.add(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value.get(0);
    }

    /** Texts of the views shown on the current screen, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        return texts;
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the current screen into a PNG file. */
    public File screenshot(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
