package com.fx678.finace.yb.ui;

import android.view.View;

/**
 * Closes the price activity when the view is clicked.
 */
class FinishClickListener implements View.OnClickListener {

	final YBPriceFA priceActivity;

	FinishClickListener(YBPriceFA paramPriceActivity) {
		this.priceActivity = paramPriceActivity;
	}

	@Override
	public void onClick(View arg0) {
		this.priceActivity.finish();
	}

}
