package com.fx678.finace.trading.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PriceTextWatcher implements TextWatcher {

	PriceTextWatcher(LimitOrderFragment form) {
		this.form = form;
	}

	final LimitOrderFragment form;

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text and a lone "." both map to "0.00", so price always holds a parseable
		// number.
		if (s == null || "".equals(s.toString()) || ".".equals(s.toString()))
			form.price = "0.00";
		else
			form.price = s.toString();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
