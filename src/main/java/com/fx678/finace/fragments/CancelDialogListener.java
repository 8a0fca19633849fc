/*
 * Cancel-button handler of the add-to-favorites dialog; it only dismisses the dialog and leaves
 * the fragment untouched.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final KLineFragment fragment;

    CancelDialogListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
