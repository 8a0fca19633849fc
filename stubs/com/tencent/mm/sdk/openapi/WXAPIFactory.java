// Stand-in for the messaging app SDK's WXAPIFactory: the API stands for the installed app, at a
// support level that allows sharing to the timeline; a test that needs another answer sets the
// static fields below.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /** What isWXAppInstalled reports. */
    public static volatile boolean wxAppInstalled = true;

    /** What getWXAppSupportAPI reports while the app counts as installed. */
    public static volatile int wxAppSupportApi = 0x21020001;

    /** The last request sent, or null. */
    public static volatile BaseReq lastSentReq;

    /** App id passed to the last registerApp call, or null. */
    public static volatile String lastRegisteredAppId;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI();
    }

    private static final class LocalWXAPI implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            lastRegisteredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Any request is accepted, while the real SDK rejects requests that fail its argument
            // checks.
            lastSentReq = req;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wxAppInstalled;
        }

        @Override
        public int getWXAppSupportAPI() {
            return wxAppInstalled ? wxAppSupportApi : 0;
        }
    }
}
