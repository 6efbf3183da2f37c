// Stand-in for the Facebook SDK (com.facebook), not the real library.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Logs each event with android.util.Log instead of sending it. */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i(TAG, eventName + " value=" + valueToSum);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, eventName + " value=" + valueToSum + " " + parameters);
    }
}
