/*
 * After each edit, copies the watched text into LimitOrderFragment.lots. An emptied field is
 * stored as "0" rather than as an empty string.
 */
package com.fx678.finace.trading.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LotsTextWatcher implements TextWatcher {
	LotsTextWatcher(LimitOrderFragment form) {
		this.form = form;
	}

	final LimitOrderFragment form;

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null || "".equals(s.toString())) {
			form.lots = "0";
		} else
			form.lots = s.toString();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
