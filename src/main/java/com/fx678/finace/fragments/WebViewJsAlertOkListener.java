/*
 * OK button handler for the dialog built in JsChromeClient.onJsAlert; confirming the JsResult lets
 * the page script waiting on alert() continue.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;
import android.webkit.JsResult;

class WebViewJsAlertOkListener implements DialogInterface.OnClickListener {
    final WebViewFragment.JsChromeClient chromeClient;
    final JsResult result;

    WebViewJsAlertOkListener(WebViewFragment.JsChromeClient chromeClient, JsResult result) {
        this.chromeClient=chromeClient;
        this.result=result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm() ;
    }
}
