/*
 * Lowers LimitOrderFragment's price by 1.0, formats it with TradingKeys.FORMAT_2_DECIMALS, and
 * writes it to both price and priceEdit.
 */
package com.fx678.finace.trading.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fx678.finace.trading.storage.TradingKeys;

class PriceDecreaseListener implements OnClickListener {
	PriceDecreaseListener(LimitOrderFragment form) {
		this.form = form;
	}

	final LimitOrderFragment form;

	public void onClick(View v) {
		form.price = form.priceEdit.getText().toString().trim();
		// A lone "." is rejected together with empty text, because Double.parseDouble cannot read
		// either.
		if (form.price == null || form.price.equals("")
				|| form.price.equals(".")) {
			Toast.makeText(form.getActivity(), "请输入 价格", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Double l = Double.parseDouble(form.price);
		// Zero stops the step; a price below one steps down to zero.
		if (l == 0) {
			Toast.makeText(form.getActivity(), "价格已为零", Toast.LENGTH_SHORT)
					.show();
		} else {

			// Math.max clamps the result at zero. For example, 3.5 steps to 2.5, and 0.4 steps to
			// 0 before formatting.
			form.price = String.valueOf(TradingKeys.FORMAT_2_DECIMALS
					.format(Math.max(l - 1.0, 0)));

			form.priceEdit.setText(form.price);
		}
	}
}
