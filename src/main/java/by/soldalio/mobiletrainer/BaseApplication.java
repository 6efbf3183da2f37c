/*
 * Runs once when Android creates the process's Application: onCreate passes the application
 * context to the database manager, settings, image loader, pause alert and path provider, then
 * builds the analytics tracker from the tracking id string resource and keeps it in a static field
 * for getTracker.
 */
package by.soldalio.mobiletrainer;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.smartfit.personaltrainer.R;

import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.program.PathProvider;
import by.soldalio.mobiletrainer.program.PauseAlert;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

/**
 * Sets up the process-wide singletons once, before any screen: preferences, database, image
 * loader, pause sound, file paths and the analytics tracker.
 */
public class BaseApplication extends Application {

    /**
     * Stays null until onCreate has run, and getTracker returns exactly what is stored here.
     */
    private static Tracker tracker;

    public static Tracker getTracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DbServiceManager.getInstance().initWithContext(this);
        Settings.getInstance().initialize(this);
        ImageLoader.getInstance().init(this);
        PauseAlert.init(this);
        PathProvider.getInstance().setContext(this);
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analytics_tracking_id));
    }
}
