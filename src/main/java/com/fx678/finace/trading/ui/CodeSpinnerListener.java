/*
 * Sets instrumentCode to codes[position] and posts 902 to redraw the price. This is correct only
 * while codes stays in the same order as the spinner's labels.
 */
package com.fx678.finace.trading.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class CodeSpinnerListener implements OnItemSelectedListener {

	CodeSpinnerListener(MarketOpenFragment form) {
		this.form = form;
	}

	final MarketOpenFragment form;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		form.instrumentCode = form.codes[position];
		form.postMessage(902);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
