/*
 * Button handler for the help dialog's cancel choice: pressing it only dismisses the dialog, and
 * no call is placed.
 */
package com.fx678.finace.m1011.ui;

import android.content.DialogInterface;

/** 取消拨打: closes the dialog. */
class CallCancelListener implements DialogInterface.OnClickListener {
    final HelpA helpA;

    CallCancelListener(HelpA helpA) {
        this.helpA = helpA;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
