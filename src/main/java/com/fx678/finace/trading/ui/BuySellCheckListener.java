/*
 * Copies the checked radio button into buySell, "0" for buy and "1" for sell. It then posts 902,
 * so refreshRows shows the price of the matching side.
 */
package com.fx678.finace.trading.ui;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.xibushiyou.finace.R;

class BuySellCheckListener implements OnCheckedChangeListener {
	BuySellCheckListener(MarketOpenFragment form) {
		this.form = form;
	}

	final MarketOpenFragment form;

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.buy_rb:
			form.buySell = "0";
			break;
		case R.id.sell_rb:
			form.buySell = "1";
			break;
		default:
			break;
		}
		form.postMessage(902);
	}
}
