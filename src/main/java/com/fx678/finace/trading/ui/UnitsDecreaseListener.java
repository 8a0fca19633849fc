/*
 * Lowers the units in MarketOpenFragment's unitsEt by one. Setting the text also fires
 * UnitsTextWatcher, which stores the same value in units.
 */
package com.fx678.finace.trading.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class UnitsDecreaseListener implements OnClickListener {
	UnitsDecreaseListener(MarketOpenFragment form) {
		this.form = form;
	}

	final MarketOpenFragment form;

	public void onClick(View v) {
		form.units = form.unitsEt.getText().toString().trim();
		if (form.units == null || form.units.equals("")) {
			Toast.makeText(form.getActivity(), "请输入有效手数",
					Toast.LENGTH_SHORT).show();
			return;
		}
		int l = Integer.parseInt(form.units);
		// The floor is 1. For example, "1" only shows a toast, while "3" becomes "2".
		if (l <= 1) {
			Toast.makeText(form.getActivity(), "已为最小手数", Toast.LENGTH_SHORT)
					.show();
		} else {
			form.units = String.valueOf(l - 1);
			form.unitsEt.setText(form.units);
		}
	}
}
