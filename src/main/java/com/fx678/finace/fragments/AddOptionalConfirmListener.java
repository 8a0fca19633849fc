/*
 * Handles the confirm button of the add dialog: it starts AddOptionalThread to save the shown
 * instrument, then dismisses the dialog without waiting for the thread.
 */
package com.fx678.finace.fragments;

import android.content.DialogInterface;

class AddOptionalConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final PriceChartFragment owner;

	AddOptionalConfirmListener(PriceChartFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AddOptionalThread(this).start();
		dialog.dismiss();

	}

}
