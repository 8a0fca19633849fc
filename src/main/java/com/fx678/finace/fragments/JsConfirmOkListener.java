/*
 * OK-button listener for the native confirm dialog: confirming the JsResult makes the page's
 * confirm() call return true. Only the result is read on click.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;
import android.webkit.JsResult;

// 确认框确定键的监听
class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final InvestStrategyFragment.JsDialogChromeClient chromeClient;
    final JsResult result;

    JsConfirmOkListener(InvestStrategyFragment.JsDialogChromeClient client, JsResult result) {
        chromeClient = client;
        this.result = result;

    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

}
