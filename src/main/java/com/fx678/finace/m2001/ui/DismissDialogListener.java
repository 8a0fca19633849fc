/*
 * Dialog button listener for the top-10 screen; whichever button is pressed, it just dismisses
 * that dialog.
 */
package com.fx678.finace.m2001.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final M2001KGameTop10 activity;

    DismissDialogListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
