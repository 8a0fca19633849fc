/*
 * Click handler that sets levelIndex and profitPercent2scores back to zero and then finishes the
 * game activity.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final M2001KGameA activity;

    ResetClickListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.levelIndex = 0;
        activity.profitPercent2scores = 0f;
        activity.finish();
    }

}
