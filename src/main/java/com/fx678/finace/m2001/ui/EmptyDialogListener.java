/*
 * Dialog button listener for the top-10 screen that performs no action of its own when a button is
 * pressed.
 */
package com.fx678.finace.m2001.ui;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    final M2001KGameTop10 activity;

    EmptyDialogListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
