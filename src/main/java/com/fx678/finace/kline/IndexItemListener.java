package com.fx678.finace.kline;

import android.content.DialogInterface;

import com.xibushiyou.finace.R;

/**
 * Handles a pick in the indicator dialog.
 */
class IndexItemListener implements DialogInterface.OnClickListener {
	final IndexSelectListener parent;

	IndexItemListener(IndexSelectListener parent) {
		this.parent = parent;
	}

	/**
	 * R.array.typeitem lists fewer indicators than indicatorNames, so the picked label is looked up
	 * by name rather than by position.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String label = parent.fragment.getResources().getStringArray(R.array.typeitem)[which];
		// A label that matches no name leaves the chart's indicator unchanged.
		for (String name : parent.fragment.indicatorNames) {
			if (name.equals(label)) {
				parent.fragment.chartView.setIndex(name);
			}
		}
	}
}
