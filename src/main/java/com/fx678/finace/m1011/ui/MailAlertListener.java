/*
 * Button handler for the no-mail-account alert: pressing it just dismisses the alert, with no
 * other action taken.
 */
package com.fx678.finace.m1011.ui;

import android.content.DialogInterface;

/** 无邮件账户提示: closes the dialog. */
class MailAlertListener implements DialogInterface.OnClickListener {
    final HelpA helpA;

    MailAlertListener(HelpA helpA) {
        this.helpA = helpA;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
