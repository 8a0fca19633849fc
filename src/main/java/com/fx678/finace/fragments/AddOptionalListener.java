/*
 * Confirm-button handler of the add-to-favorites dialog: it starts a KLineAddOptionalThread to
 * record the fragment's instrument, then dismisses the dialog.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;

class AddOptionalListener implements DialogInterface.OnClickListener {
    final KLineFragment fragment;

    AddOptionalListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new KLineAddOptionalThread(this).start();
        dialog.dismiss();
    }
}
