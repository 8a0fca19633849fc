/*
 * Applies a choice from the period dialog: positions 0 to 7 index both periodKeys and the dialog's
 * own labels, so the button shows the chosen text; any other position is ignored.
 */
package com.fx678.finace.kline;

import android.content.DialogInterface;

class TimeItemListener implements DialogInterface.OnClickListener {
	final TimeSelectListener timeListener;
	final String[] items;

	TimeItemListener(TimeSelectListener listener, String[] items) {
		this.timeListener = listener;
		this.items=items;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			timeListener.fragment.period = timeListener.fragment.periodKeys[which];
			timeListener.fragment.timeSelButton.setText(items[which]);
			
			// The init flag is cleared and history reloaded for the new period, e.g. position 2
			// selects "min5".
			timeListener.fragment.chartView.setInitFlag(false);
			timeListener.fragment.loadHistory(timeListener.fragment.selected,timeListener.fragment.code,timeListener.fragment.period);
			break;
		default:
			break;
		}
	}
}
