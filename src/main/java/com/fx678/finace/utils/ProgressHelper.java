/*
 * Wraps a screen's ProgressDialog: showProgress sets the message and shows it; dismissProgress
 * hides it only while it is showing.
 */
package com.fx678.finace.utils;

import android.app.ProgressDialog;

/** Shows and hides a screen's progress dialog. */
public class ProgressHelper {

    public void showProgress(ProgressDialog dialog, String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissProgress(ProgressDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
