/*
 * Zooms out by showing 9 more bars per screen, up to 153, then redraws. The step is undone with a
 * toast when fewer bars than zoomLevel would be left off screen; e.g. 100 bars at 45 gives 54,
 * leaving 46, so it goes back to 45.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.Toast;

class ZoomOutListener implements View.OnClickListener {
    final KLineFragment fragment;

    ZoomOutListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.zoomLevel = fragment.zoomLevel + 9;
        if (fragment.zoomLevel >= 153) {
            fragment.zoomLevel = 153;
        }
        if (fragment.kDatas.size() - fragment.zoomLevel < fragment.zoomLevel) {
            fragment.zoomLevel = fragment.zoomLevel - 9;
            Toast.makeText(fragment.getActivity(), "已缩小至最小", Toast.LENGTH_SHORT).show();
        }
        fragment.chartView.setInitFlag(true);
        fragment.chartView.setData(fragment.kDatas, fragment.zoomLevel);
    }
}
