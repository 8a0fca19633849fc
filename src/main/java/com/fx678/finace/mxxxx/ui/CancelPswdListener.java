/*
 * Click handler for the password dialog's cancel button that dismisses whatever dialog the
 * activity's dialog field holds.
 */
package com.fx678.finace.mxxxx.ui;

import android.view.View;

class CancelPswdListener implements View.OnClickListener {
    final MXXXXUserA activity;

    CancelPswdListener(MXXXXUserA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
