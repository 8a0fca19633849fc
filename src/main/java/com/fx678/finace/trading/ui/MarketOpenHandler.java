/*
 * Dispatches message 902, posted by the price timer and the listeners, to
 * MarketOpenFragment.refreshRows on this handler's thread. Other codes are ignored.
 */
package com.fx678.finace.trading.ui;

import android.os.Handler;
import android.os.Message;

class MarketOpenHandler extends Handler {

	MarketOpenHandler(MarketOpenFragment form) {
		super();
		this.form = form;
	}

	final MarketOpenFragment form;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			form.refreshRows();
			break;
		default:
			break;
		}
	}
}
