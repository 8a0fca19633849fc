/*
 * Keeps the amount field in a valid form after each edit, then has the main activity recompute
 * through onAmountChanged.
 */
package com.fx678.finace.m2005.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
	final M2005MainA mainActivity;

	AmountTextWatcher(M2005MainA mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field resets to 25 and returns early, skipping onAmountChanged; setText fires
		// this watcher again, which then treats 25 as ordinary text.
		if (s == null || mainActivity.amountEdit.getText().toString().equals("")) {
			mainActivity.amountEdit.setText("25");
			return;
		}
		// Only the first leading zero or minus sign is stripped in a pass, e.g. "025" becomes "25"
		// and "-30" becomes "30".
		if (s.toString().startsWith("0"))
			mainActivity.amountEdit.setText(s.toString().replaceFirst("0", ""));
		if (s.toString().startsWith("-"))
			mainActivity.amountEdit.setText(s.toString().replaceFirst("-", ""));
		// Caps by digit count, not by value: with balance "1000", typing "12345" (five characters)
		// is replaced by "1000".
		if (s.toString().length() > String.valueOf(mainActivity.balance).length())
			mainActivity.amountEdit.setText(String.valueOf(mainActivity.balance));
		mainActivity.onAmountChanged();
	}
}
