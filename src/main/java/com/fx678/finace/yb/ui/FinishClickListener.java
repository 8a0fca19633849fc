/*
 * Closes the given YBPriceFA activity when the view this listener is attached to is clicked.
 */
package com.fx678.finace.yb.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final YBPriceFA priceActivity;

	FinishClickListener(YBPriceFA priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public void onClick(View view) {
		this.priceActivity.finish();
	}

}
