package com.fx678.finace.trading.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 902, sent after each quote load: the rows are rebuilt on this thread.
 */
class PriceRefreshHandler extends Handler {
	final PriceListFragment form;

	PriceRefreshHandler(PriceListFragment form) {
		this.form = form;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 902) {
			// Only 902 rebuilds the rows; any other code is dropped without touching the views.
			form.buildRows();
		}
	}
}
