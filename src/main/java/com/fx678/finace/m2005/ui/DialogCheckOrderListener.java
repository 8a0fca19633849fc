/*
 * Handles the check-order button of the order confirmation dialog: it closes the dialog and opens
 * M2005PersonalCenter, passing the main activity's binary list and balance string as extras.
 */
package com.fx678.finace.m2005.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DialogCheckOrderListener implements android.view.View.OnClickListener {
	final MainHandler mainHandler;
	final OrderOkDialog dialog;

	DialogCheckOrderListener(MainHandler mainHandler, OrderOkDialog dialog){
		this.mainHandler = mainHandler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before navigating, so it is not left showing over the main
		// screen.
		dialog.dismiss();
		Intent intent = new Intent(mainHandler.mainActivity,M2005PersonalCenter.class);
		Bundle extras = new Bundle();
		extras.putParcelableArrayList("binary", mainHandler.mainActivity.binaryList);
		extras.putString("balance",mainHandler.mainActivity.balance);
		intent.putExtras(extras);
		mainHandler.mainActivity.startActivity(intent);
	}
}
