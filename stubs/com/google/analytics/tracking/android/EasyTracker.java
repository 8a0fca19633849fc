// Stand-in for the analytics SDK's EasyTracker: ignores activity start and stop.
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
