/*
 * Closes the load-failure dialog shown by NewsListFragment when its only button, "确认", is pressed.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;

class NewsErrorDismissListener implements android.content.DialogInterface.OnClickListener {
    public NewsErrorDismissListener(NewsListFragment f) {
        this.f = f;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final NewsListFragment  f;
} // NewsErrorDismissListener
