/*
 * Applies the indicator picked in the index dialog by passing the name at the same position in
 * indexNames to the chart; positions outside 0 to 5 do nothing.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;

class IndexItemListener implements DialogInterface.OnClickListener {
    final IndexSelectListener parent;

    IndexItemListener(IndexSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                parent.fragment.chartView.setIndex(parent.fragment.indexNames[which]);
                break;
        }
    }
}
