/*
 * Zooms in by showing 9 fewer bars per screen, stopping at 27 with a toast, then redraws. E.g.
 * from 45 it goes to 36, then to 27 with the toast.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.Toast;

class ZoomInListener implements View.OnClickListener {
    final KLineFragment fragment;

    ZoomInListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.zoomLevel = fragment.zoomLevel - 9;
        if (fragment.zoomLevel <= 27) {
            fragment.zoomLevel = 27;
            Toast.makeText(fragment.getActivity(), "已放大至最大", Toast.LENGTH_SHORT).show();
        }
        fragment.chartView.setInitFlag(true);
        fragment.chartView.setData(fragment.kDatas, fragment.zoomLevel);
    }
}
