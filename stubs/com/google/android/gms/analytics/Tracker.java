// Stand-in for Google Analytics (com.google.android.gms.analytics), not the real library.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Logs each hit with android.util.Log instead of sending it. */
public class Tracker {
    private static final String TAG = "Analytics";
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.i(TAG, "hit for " + trackingId + ": " + hit);
    }
}
