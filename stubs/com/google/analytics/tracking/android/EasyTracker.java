// Stand-in for Google Analytics v2's EasyTracker, which no registry serves: activity starts and
// stops are logged with android.util.Log instead of being sent.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing, unlike the real EasyTracker, which keeps it to read settings.
     */
    public void setContext(Context context) {
    }

    public void activityStart(Activity activity) {
        Log.i("EasyTracker", "start: " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i("EasyTracker", "stop: " + activity.getClass().getSimpleName());
    }
}
