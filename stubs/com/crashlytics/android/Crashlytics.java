// Stand-in for Crashlytics (com.crashlytics.android), not the real library.
package com.crashlytics.android;

import android.util.Log;

/** Logs reported exceptions with android.util.Log instead of sending them. */
public class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
