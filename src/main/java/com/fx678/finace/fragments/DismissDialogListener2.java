package com.fx678.finace.fragments;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the fragment reference is never used.
 */
class DismissDialogListener2 implements android.content.DialogInterface.OnClickListener {
    public DismissDialogListener2(NewsListFragment f) {
        this.f = f;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final NewsListFragment  f;
} // DismissDialogListener2
