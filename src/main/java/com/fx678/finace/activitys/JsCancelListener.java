package com.fx678.finace.activitys;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Dialog button listener for a web page's JavaScript dialog. It ends the pending JsResult as
 * cancelled, so a page confirm() call returns false.
 */
class JsCancelListener implements DialogInterface.OnClickListener {
    final WebView_baseA.WebViewChromeClient chromeClient;
    final JsResult result;
    JsCancelListener(WebView_baseA.WebViewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
