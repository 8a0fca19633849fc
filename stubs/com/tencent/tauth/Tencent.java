// Stand-in for the social login SDK's entry point: never logged in; shares go nowhere but are
// kept in static fields so a test can see what was sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    /** Share target names stored in lastShareTarget. */
    public static final String TARGET_QQ = "qq";
    public static final String TARGET_QZONE = "qzone";

    /** Copy of the parameters of the last share, or null. */
    public static volatile Bundle lastShared;

    /** TARGET_QQ or TARGET_QZONE for the last share, or null. */
    public static volatile String lastShareTarget;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Always false: there is no logged-in session. */
    public boolean isSessionValid() {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // The listener is never called; a real share reports back through it.
        record(TARGET_QQ, params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        record(TARGET_QZONE, params);
    }

    private static void record(String target, Bundle params) {
        lastShared = params == null ? null : new Bundle(params);
        lastShareTarget = target;
    }
}
