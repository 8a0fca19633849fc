package com.fx678.finace.m1006.view;

import android.view.View;

/**
 * The month label opens the date picker through the handler.
 */
class SearchClickListener implements View.OnClickListener {
    final M1006FA activity;
    SearchClickListener(M1006FA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendStatus(M1006FA.MESSAGE.SELECT_YEAR);
    }
}
