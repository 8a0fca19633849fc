/*
 * Cancel-button listener for the native confirm dialog: cancelling the JsResult makes the page's
 * confirm() call return false. Only the result is read on click.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;
import android.webkit.JsResult;

// 确认框取消键的监听
class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final InvestStrategyFragment.JsDialogChromeClient chromeClient;
    final JsResult result;

    JsConfirmCancelListener(InvestStrategyFragment.JsDialogChromeClient client, JsResult result) {

        chromeClient = client;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }

}
