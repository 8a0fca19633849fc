/*
 * Switches the chart between crosshair mode and horizontal-drag mode, shows the new mode in the
 * button's selected state and announces it with a toast.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.Toast;

class CrosshairToggleListener implements View.OnClickListener {
    final KLineFragment fragment;

    CrosshairToggleListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is read before it is flipped at the end, so true here means the button is
        // deselected and drag mode is announced.
        if (fragment.chartView.getChoiceline()) {
            fragment.crosshairButton.setSelected(false);
            fragment.crosshairButton.setFocusable(false);
            Toast.makeText(fragment.getActivity(), "横向拖动-已开启", Toast.LENGTH_SHORT).show();
        } else {
            fragment.crosshairButton.setSelected(true);
            fragment.crosshairButton.setFocusable(true);
            Toast.makeText(fragment.getActivity(), "十字光标-已开启", Toast.LENGTH_SHORT).show();
        }
        fragment.chartView.setChoiceline(!fragment.chartView.getChoiceline());
    }
}
