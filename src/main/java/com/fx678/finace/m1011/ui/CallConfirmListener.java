/*
 * Button handler for the call dialog's confirm choice; the call itself is placed by
 * HelpA.dialPhone on the activity it holds.
 */
package com.fx678.finace.m1011.ui;

import android.content.DialogInterface;

/** 确定拨打: dials the support number. */
class CallConfirmListener implements DialogInterface.OnClickListener {
    final HelpA helpA;

    CallConfirmListener(HelpA helpA) {
        this.helpA = helpA;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helpA.dialPhone();
    }
}
