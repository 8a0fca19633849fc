/*
 * Raises LimitOrderFragment's price by 1.0, formats it with TradingKeys.FORMAT_2_DECIMALS, and
 * writes it to both price and priceEdit.
 */
package com.fx678.finace.trading.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fx678.finace.trading.storage.TradingKeys;

class PriceIncreaseListener implements OnClickListener {
	PriceIncreaseListener(LimitOrderFragment form) {
		this.form = form;
	}

	final LimitOrderFragment form;

	public void onClick(View v) {
		form.price = form.priceEdit.getText().toString().trim();
		if (form.price == null || form.price.equals("")
				|| form.price.equals(".")) {
			Toast.makeText(form.getActivity(), "请输入 价格", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Double l = Double.parseDouble(form.price);
		// At Double.MAX_VALUE the step is refused and a toast is shown instead.
		if (l == Double.MAX_VALUE) {
			Toast.makeText(form.getActivity(), "已为价格最值", Toast.LENGTH_SHORT)
					.show();
		} else {
			// For example, "2.5" becomes 3.5 before formatting.
			form.price = String.valueOf(TradingKeys.FORMAT_2_DECIMALS
					.format(l + 1.0));

			form.priceEdit.setText(form.price);
		}
	}
}
