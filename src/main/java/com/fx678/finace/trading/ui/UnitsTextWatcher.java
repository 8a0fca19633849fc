/*
 * After each edit of unitsEt, copies its text into MarketOpenFragment.units. An emptied field
 * becomes "0", which SubmitOrderListener refuses.
 */
package com.fx678.finace.trading.ui;

import android.text.Editable;
import android.text.TextWatcher;

class UnitsTextWatcher implements TextWatcher {
	UnitsTextWatcher(MarketOpenFragment form) {
		this.form = form;
	}

	final MarketOpenFragment form;

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null || "".equals(s.toString()))
			form.units = "0";
		else
			form.units = s.toString();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
