/*
 * Click handler for the game result dialog: it closes the dialog, shows the back button again and
 * unpauses the game, in that order.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;

import com.xibushiyou.finace.R;

class DismissClickListener implements View.OnClickListener {

    final M2001KGameA activity;

    DismissClickListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.dismiss();
        activity.findViewById(R.id.backbtn).setVisibility(View.VISIBLE);
        activity.setPaused(false);
    }

}
