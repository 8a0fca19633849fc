package com.fx678.finace.activitys;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the pending JsResult of a web page's JavaScript dialog when its button is pressed,
 * letting the page's blocked alert or confirm call go on.
 */
class JsConfirmListener implements DialogInterface.OnClickListener {
    final WebView_baseA.WebViewChromeClient chromeClient;
    final JsResult result;
    JsConfirmListener(WebView_baseA.WebViewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
