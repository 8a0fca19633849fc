/*
 * Button listener for the native alert dialog: confirming the JsResult releases the page's waiting
 * alert() call. The chrome client reference is stored, but onClick reads only the result.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;
import android.webkit.JsResult;

// 提示框确定键的监听
class JsAlertOkListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }


    final InvestStrategyFragment.JsDialogChromeClient chromeClient;
    final JsResult result;

    JsAlertOkListener(InvestStrategyFragment.JsDialogChromeClient client, JsResult result) {
        chromeClient = client;
        this.result = result;

    }
}
