/*
 * Opens a dialog listing the R.array.typeitem labels so an indicator can be picked;
 * IndexItemListener maps the picked position into the fragment's indexNames.
 */
package com.fx678.finace.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.xibushiyou.finace.R;

class IndexSelectListener implements View.OnClickListener {
    final KLineFragment fragment;

    IndexSelectListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String[] items = fragment.getResources().getStringArray(R.array.typeitem);
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("选择指标")
                .setItems(items, new IndexItemListener(this)).show();;
    }
}
