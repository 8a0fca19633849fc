// Stand-in for the analytics SDK's MobclickAgent: sends nothing; keeps the last event id so a
// test can check it.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Id of the last event passed to onEvent, or null. */
    public static volatile String lastEventId;

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        lastEventId = eventId;
    }
}
