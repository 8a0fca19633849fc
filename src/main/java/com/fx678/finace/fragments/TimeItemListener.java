/*
 * Handles a pick in the period dialog. It stores the matching periods entry, shows the picked
 * label on the time button, clears the chart's init flag and reloads bars for the new period;
 * positions outside 0 to 7 are ignored.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;

class TimeItemListener implements DialogInterface.OnClickListener {
    final TimeSelectListener select;
    final String[] items;

    TimeItemListener(TimeSelectListener select, String[] items) {
        this.select = select;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every item of R.array.chosetime has its period at the same index of periods.
        switch (which) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                select.fragment.period = select.fragment.periods[which];
                select.fragment.timeButton.setText(items[which]);
                // The flag stays cleared until the reload posts 902 and refreshChart sets it again
                // before drawing.
                select.fragment.chartView.setInitFlag(false);
                select.fragment.loadKLines(select.fragment.selectedExchange, select.fragment.stockCode,
                        select.fragment.period);
                break;
        }
    }

}
