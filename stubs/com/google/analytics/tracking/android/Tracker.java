// Stand-in for Google Analytics v2's Tracker, which no registry serves: each view is logged with
// android.util.Log instead of being sent.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendView(String viewName) {
        Log.i("Tracker", trackingId + " view: " + viewName);
    }
}
