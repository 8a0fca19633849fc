package com.fx678.finace.activitys;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Dialog button listener for a web page's JavaScript dialog. It confirms the pending JsResult, so
 * an alert is closed or a confirm() call returns true.
 */
class JsConfirmDialogListener implements DialogInterface.OnClickListener {
    final WebView_baseA.WebViewChromeClient chromeClient;
    final JsResult result;
    JsConfirmDialogListener(WebView_baseA.WebViewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
