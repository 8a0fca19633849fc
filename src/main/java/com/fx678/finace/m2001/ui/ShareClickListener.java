package com.fx678.finace.m2001.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

/**
 * Starts a share task with the activity's current share text when the share control is clicked.
 */
class ShareClickListener implements View.OnClickListener {

    final M2001KGameA activity;

    ShareClickListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool is named
        // to let sharing run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            activity.new ShareScreenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.shareText});
        else
            activity.new ShareScreenTask().execute(new String[]{activity.shareText});
    }
}
