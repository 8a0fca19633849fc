// Stand-in for the push SDK's XGPushClickedResult: the push a user opened the app from.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String customContent;

    public XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    /** The push's custom content, a JSON string. */
    public String getCustomContent() {
        return customContent;
    }
}
