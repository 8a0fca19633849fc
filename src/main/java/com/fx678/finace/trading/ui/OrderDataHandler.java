/*
 * Turns message 902, posted from other threads, into owner.refreshLists() on the Looper thread it
 * was created on; other codes are ignored.
 */
package com.fx678.finace.trading.ui;

import android.os.Handler;
import android.os.Message;

class OrderDataHandler extends Handler {
	final TradeActivity owner;

	OrderDataHandler(TradeActivity owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 902:
				owner.refreshLists();
				break;
		}
	}
}
