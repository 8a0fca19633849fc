/*
 * OK button handler for the dialog built in JsChromeClient.onJsConfirm; confirming the JsResult
 * makes the page's confirm() call return true.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;
import android.webkit.JsResult;

class WebViewJsConfirmOkListener implements DialogInterface.OnClickListener {
    final WebViewFragment.JsChromeClient chromeClient;
    final JsResult result;

    WebViewJsConfirmOkListener(WebViewFragment.JsChromeClient chromeClient, JsResult result) {
        this.chromeClient=chromeClient;
        this.result =result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm() ;
    }
}
