/*
 * Dialog button listener for the personal-center screen; any button press simply dismisses the
 * dialog it was pressed on.
 */
package com.fx678.finace.m2001.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final M2001PersonalCenter activity;

    CancelDialogListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
