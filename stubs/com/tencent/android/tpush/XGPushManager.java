// Stand-in for the push SDK's XGPushManager: registers with no server, and reports a push click
// only when the starting intent carries custom content.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {

    /** Intent extra read by onActivityStarted as the clicked push's custom content. */
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    /** Token handed to registration callbacks. */
    public static final String TOKEN = "local-token";

    /** Whether the app is registered for push, as left by the last register or unregister. */
    public static volatile boolean registered;

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
        registered = true;
    }

    /** Registers and reports success to the callback straight away. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        registered = true;
        if (callback != null) {
            // The callback runs before registerPush returns, not later as with a real
            // registration.
            callback.onSuccess(TOKEN, 0);
        }
    }

    public static void unregisterPush(Context context) {
        registered = false;
    }

    /** Returns the clicked push that started the activity, or null if it was not started by one. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        String content = intent == null ? null : intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        return content == null ? null : new XGPushClickedResult(content);
    }
}
