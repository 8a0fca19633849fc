/*
 * Tapping cancel finishes the host activity, which leaves the screen without calling placeOrder.
 */
package com.fx678.finace.trading.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CancelListener implements OnClickListener {

	CancelListener(MarketOpenFragment form) {
		this.form = form;
	}

	final MarketOpenFragment form;

	public void onClick(View v) {
		form.getActivity().finish();
	}
}
