/*
 * Turns the result codes that M2002PriceFA.notifyOptionalResult forwards into short toasts on the
 * handler's thread: 915 means added, 916 means already present. Any other code is ignored.
 */
package com.fx678.finace.m2002.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class OptionalResultHandler extends Handler {
	final M2002PriceFA activity;

	OptionalResultHandler(M2002PriceFA activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 915:
				Toast.makeText(activity, "已添加到我的自选中。", Toast.LENGTH_SHORT).show();
				break;
			case 916:
				Toast.makeText(activity, "我的自选中已有此项。", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
