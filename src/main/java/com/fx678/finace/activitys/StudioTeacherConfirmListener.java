/*
 * Confirms a JavaScript dialog raised in the studio teacher page's web view. It does this by
 * calling confirm on the pending JsResult, which unblocks the page and makes a confirm() call
 * there return true.
 */
package com.fx678.finace.activitys;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** 确定事件 */
class StudioTeacherConfirmListener implements DialogInterface.OnClickListener {
    final Studio_Teacher.JsDialogChromeClient chromeClient;
    final JsResult result;
    StudioTeacherConfirmListener(Studio_Teacher.JsDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    //confirm
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
