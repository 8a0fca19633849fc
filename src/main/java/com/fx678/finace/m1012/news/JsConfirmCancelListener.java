/*
 * Answers the Cancel button of the native dialog shown for a JavaScript confirm; cancelling the
 * JsResult makes the page's confirm() call return false.
 */
package com.fx678.finace.m1012.news;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final NewsDetailFragment.JsChromeClient owner;
    final JsResult result;
    JsConfirmCancelListener(NewsDetailFragment.JsChromeClient jsChromeClient,JsResult result) {
        owner= jsChromeClient;
        this.result=result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
