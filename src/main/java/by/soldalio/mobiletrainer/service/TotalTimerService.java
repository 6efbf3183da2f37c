/*
 * Tracks total workout time in minutes as a started service that holds a partial wake lock.
 * start() launches the service and acquires the lock with a starting minute count. onStartCommand
 * then schedules a per-minute tick once and tells listeners it has started. Each tick reports the
 * current count to TotalListeners and then advances it. stop() cancels the timer, stops the
 * service and sends onStop; reset() also zeroes the count and releases the lock.
 */
package by.soldalio.mobiletrainer.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class TotalTimerService extends Service {
    private static TotalTimerService instance;
    private static Timer timer = null;
    private static Integer elapsed = 0;
    private static Integer durationMinutes = 0;
    private static PowerManager.WakeLock wakeLock;
    private static Set<TotalListener> listeners = new CopyOnWriteArraySet<>();

    public static synchronized TotalTimerService getInstance() {
        if (instance == null) {
            instance = new TotalTimerService();
        }

        return instance;
    }

    /**
     * Leaves elapsed and the wake lock as they are; reset clears both. context must be non-null.
     */
    public static void stop(Context context) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        context.stopService(new Intent(context, TotalTimerService.class));
        for (TotalListener listener : listeners) {
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public static void addListener(TotalListener listener) {
        listeners.add(listener);
    }

    protected static void schedule(TimerTask task) {
        timer = new Timer();
        // The first tick runs at once, then one runs every 60 000 ms.
        timer.schedule(task, 0, 60 * 1000);
        // The count restarts from the minutes given to start; resuming at 25 makes the first tick
        // report 25.
        elapsed = durationMinutes;
    }

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The lock is acquired with no timeout, so it stays held until reset releases it.
     */
    protected static void initWakeLock(Activity activity, int minutes) {
        durationMinutes = minutes;
        PowerManager powerManager = (PowerManager) activity.getApplication().getBaseContext()
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test");
        wakeLock.acquire();
    }

    public static void reset(Context context) {
        stop(context);
        elapsed = 0;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public static void removeListener(TotalListener listener) {
        listeners.remove(listener);
    }

    public static int getElapsed() {
        // elapsed is the next value to report. After ticks that reported 0, 1 and 2 it holds 3,
        // and this returns 2, the last minute reported.
        return elapsed == 0 ? 0 : elapsed - 1;
    }

    protected static void incrementElapsed() {
        elapsed++;
    }

    public void start(Activity activity, int minutes) {
        Intent intent = new Intent(activity, TotalTimerService.class);
        intent.setAction("by.soldalio.mobiletrainer.service.TotalTimerService");
        activity.startService(intent);
        initWakeLock(activity, minutes);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a start command that finds no timer schedules one, so listeners get onStart once
        // per new timer.
        if (timer == null) {
            schedule(new TotalTickTask());
            for (TotalListener listener : listeners) {
                if (listener != null) {
                    listener.onStart();
                }
            }
        }
        return START_STICKY;
    }

    public interface TotalListener {
        void onTick(long elapsed);
        void onStart();
        void onStop();
    }

    class TotalTickTask extends TimerTask {
        @Override
        public void run() {
            for (TotalListener listener : listeners) {
                if (listener != null) {
                    listener.onTick(elapsed);
                }
            }
            // The report comes before the increment, so the first tick reports the starting minute
            // itself.
            incrementElapsed();
        }
    }
}
