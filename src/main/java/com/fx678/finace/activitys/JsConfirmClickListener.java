/*
 * Dialog button handler that confirms the JsResult it was built with, so the page's waiting
 * JavaScript dialog ends as accepted; onClick never reads the stored parent reference.
 */
package com.fx678.finace.activitys;

import android.content.DialogInterface;
import android.webkit.JsResult;

// 外部类
class JsConfirmClickListener implements DialogInterface.OnClickListener {

    final Studio_Teacher.JsDialogChromeClient parent;
    final JsResult result;

    JsConfirmClickListener(Studio_Teacher.JsDialogChromeClient parent,
                           JsResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
