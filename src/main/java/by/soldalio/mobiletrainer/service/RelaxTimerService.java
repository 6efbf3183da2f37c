/*
 * Runs a rest-period stopwatch as a foreground service. start() stores the timing settings in
 * static fields and starts the service, and onStartCommand then schedules a one-second tick if no
 * timer is running. Each tick adds a second, notifies CountListeners, refreshes the ongoing
 * notification and, at each multiple of the interval up to the limit, plays an alert. The
 * notification shows mm:ss and reopens TrainingProgramActivity at the current exercise. All state
 * is static, so the object from getInstance and the service the system creates share one timer,
 * counter and listener list.
 */
package by.soldalio.mobiletrainer.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import by.soldalio.mobiletrainer.BaseApplication;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.program.PauseAlert;

import com.smartfit.personaltrainer.R;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RelaxTimerService extends Service {
    private static RelaxTimerService instance;
    private static Timer timer = null;

    /**
     * -1 means no tick yet; the first tick runs with no delay and raises it to 0, so the display
     * starts at 00:00.
     */
    private static Integer elapsed = -1;
    private static List<CountListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The same id goes to startForeground and to cancel, so stop removes exactly the notification
     * this service posted.
     */
    private static int notificationId = 1;
    private static BaseApplication app;
    private static int interval;
    private static int limit;
    private static String title;

    /**
     * Sent as the currentExercise extra so that tapping the notification returns to that exercise.
     */
    private static int exerciseIndex = 0;

    public static synchronized RelaxTimerService getInstance() {
        if (instance == null) {
            instance = new RelaxTimerService();
        }

        return instance;
    }

    public static void stop(Context context) {
        stopTimer();
        // The service and its notification are stopped even when the timer has already ended;
        // a screen that is gone passes no context.
        if (context != null) {
            context.stopService(new Intent(context, RelaxTimerService.class));
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.cancel(notificationId);
            }
        }
        // Back to the no-tick value; getElapsed then reports 0, and the next run starts again at
        // 00:00.
        elapsed = -1;
    }

    protected static void schedule(TimerTask task) {
        timer = new Timer();
        // Fires at once and then every 1000 ms; each run counts one second.
        timer.schedule(task, 0, 1000);
    }

    public static void stopTimer() {
        if (timer != null) {
            cancelTimer();
        }
    }

    /**
     * val and specialLimit are milliseconds, because the tick task compares them with
     * elapsed*1000.
     */
    protected static void configure(Activity activity, int val, int specialLimit, String specialTitle, int exerciseType) {
        interval = val;
        app = (BaseApplication) activity.getApplication();
        limit = specialLimit;
        title = specialTitle;
        exerciseIndex = exerciseType;
    }

    protected static void cancelTimer() {
        timer.cancel();
        timer = null;
    }

    public static int getElapsed() {
        // Hides the -1 value, so callers see 0 before the first tick.
        return elapsed == -1 ? 0 : elapsed;
    }

    protected static void playSignal() {
        PauseAlert.getInstance().playAlert();
    }

    protected static void incrementElapsed() {
        elapsed++;
    }

    /**
     * The timer is stopped first so that onStartCommand, which only schedules when timer is null,
     * creates a fresh one. elapsed is not reset here, so without a prior stop the count carries on
     * from its current value.
     */
    public void start(Activity activity, int val, int specialLimit, String specialTitle, int exerciseType) {
        stopTimer();
        Intent intent = new Intent(activity, RelaxTimerService.class);
        intent.setAction("by.soldalio.mobiletrainer.service.RelaxTimerService");
        activity.startService(intent);
        configure(activity, val, specialLimit, specialTitle, exerciseType);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Further start commands while a timer runs leave it alone, so the count is not restarted.
        if (timer == null) {
            schedule(new RelaxTickTask());
            updateNotification();
        }
        return START_STICKY;
    }

    public void addListener(CountListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CountListener listener) {
        listeners.remove(listener);
    }

    protected void updateNotification() {
        if (app != null && app.getBaseContext() != null) {
            String name = app.getBaseContext().getResources().getString(R.string.app_name);
            // For example, elapsed 75 gives "name | 01:15".
            String titleText = name + " | " + String.format("%02d:%02d", elapsed / 60, elapsed % 60);
            boolean versionL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            int icon = versionL ? R.drawable.ic_stat_dumbbell20line : R.mipmap.ic_launcher;
            SpannableString spannableTitle = new SpannableString(titleText);
            // Shrinks the last six characters, the space and the five-character mm:ss. The offsets
            // hold only while the time is exactly five characters, which %02d:%02d gives for under
            // 100 minutes.
            spannableTitle.setSpan(new RelativeSizeSpan(0.7f), titleText.length() - 6, titleText.length(), 0);
            // Grays the "|" separator, the seventh character from the end.
            spannableTitle.setSpan(new ForegroundColorSpan(Color.GRAY),
                    titleText.length() - 7, titleText.length() - 6, 0);
            spannableTitle.setSpan(new ForegroundColorSpan(Color.GRAY), titleText.length() - 6,
                    titleText.length(), 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
                    .setPriority(1)
                    .setSmallIcon(icon)
                    .setContentText(title)
                    .setContentTitle(spannableTitle)
                    .setShowWhen(false);
            Intent resultIntent = new Intent(app.getBaseContext(), TrainingProgramActivity.class);
            resultIntent.putExtra("currentExercise", exerciseIndex);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(app.getBaseContext());
            stackBuilder.addParentStack(TrainingProgramActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);

            // Posting again under the same id replaces the notification in place, which is how the
            // clock updates every second.
            startForeground(notificationId, builder.build());
        }
    }

    public interface CountListener {
        void onTick(long elapsed);
    }

    /**
     * Non-static, so each tick can call updateNotification on the service instance that scheduled
     * it.
     */
    class RelaxTickTask extends TimerTask {
        @Override
        public void run() {
            incrementElapsed();
            for (CountListener listener : listeners) {
                if (listener != null) {
                    listener.onTick(elapsed);
                }
            }
            updateNotification();
            // An interval of 0 means no signals at all: the timer is cancelled after its first
            // tick, so the notification stays at 00:00.
            if (interval == 0) {
                cancelTimer();
            } else {
                // signal every interval (in ms) while still within the limit
                if (elapsed != 0 && (elapsed*1000) % interval == 0 && (elapsed*1000) <= limit) {
                    playSignal();
                }
            }
        }
    }
}
