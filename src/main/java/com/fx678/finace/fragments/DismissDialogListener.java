/*
 * Handles the cancel button of the add dialog; it only dismisses the dialog, so nothing is saved.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final PriceChartFragment owner;

	DismissDialogListener(PriceChartFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
