package com.fx678.finace.services;

import android.os.Handler;
import android.os.Message;

/**
 * On 927 (every 20 s) hands the stored alerts to ChargeAlertPriceIS for one check.
 */
class AlertRefreshHandler extends Handler {
	final AlertPriceS owner;

	AlertRefreshHandler(AlertPriceS owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 927) {
			// Re-put on every tick so each service start carries the alert list as it is now.
			owner.extras.putSerializable("list", owner.alertPrices);
			owner.intent.putExtras(owner.extras);
			owner.startService(owner.intent);
		}
	}
}
