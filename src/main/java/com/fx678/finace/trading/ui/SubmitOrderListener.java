/*
 * Checks the market-order form before sending. Units of "0", which the watcher stores for an empty
 * field, and a price still null before the first refresh each show a toast. Otherwise the
 * fragment's current fields are passed to placeOrder.
 */
package com.fx678.finace.trading.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class SubmitOrderListener implements OnClickListener {
	SubmitOrderListener(MarketOpenFragment form) {
		this.form = form;
	}

	final MarketOpenFragment form;

	public void onClick(View v) {
		if ("0".equals(form.units)) {
			Toast.makeText(form.getActivity(), "手数不能为0", Toast.LENGTH_SHORT)
					.show();
		} else if (form.price == null) {
			Toast.makeText(form.getActivity(), "等待价格初始化", Toast.LENGTH_SHORT)
					.show();
		} else {
			form.placeOrder(form.actionType, form.instrumentCode, form.units,
					form.price, form.buySell, form.username, form.token);
		}
	}
}
