/*
 * Opens the period dialog built from R.array.chosetime and gives the same label array to
 * TimeItemListener, which shows the picked label and maps its position into periods.
 */
package com.fx678.finace.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.xibushiyou.finace.R;

class TimeSelectListener implements View.OnClickListener {
    final KLineFragment fragment;

    TimeSelectListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String[] items = fragment.getResources().getStringArray(R.array.chosetime);
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("选择周期")
                .setItems(items, new TimeItemListener(this, items)).show();
    }
}
