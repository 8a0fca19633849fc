/*
 * Makes the amount field's text cursor visible whenever the field is tapped, acting on the main
 * activity's shared amountEdit view.
 */
package com.fx678.finace.m2005.ui;

import android.view.View;

class AmountClickListener implements View.OnClickListener {
	final M2005MainA mainActivity;

	AmountClickListener(M2005MainA mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.amountEdit.setCursorVisible(true);
	}
}
