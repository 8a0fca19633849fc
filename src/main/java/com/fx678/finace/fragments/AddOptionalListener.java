package com.fx678.finace.fragments;

import android.content.DialogInterface;

class AddOptionalListener implements DialogInterface.OnClickListener {
    final KLineFragment fragment;

    AddOptionalListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prefs work runs off the UI thread, and its result returns through the handler.
        AddOptionalThread2 thread =new AddOptionalThread2(this);
        thread.start();
        dialog.dismiss();
    }
}
