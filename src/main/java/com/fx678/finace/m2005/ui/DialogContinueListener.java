/*
 * Handles the continue button of the order confirmation dialog by closing the dialog and having
 * the main activity refresh its account data.
 */
package com.fx678.finace.m2005.ui;

import android.view.View;

class DialogContinueListener implements android.view.View.OnClickListener {
	final MainHandler mainHandler;
	final OrderOkDialog dialog;

	DialogContinueListener(MainHandler mainHandler, OrderOkDialog dialog){
		this.mainHandler = mainHandler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		mainHandler.mainActivity.refreshAccount();
	}
}
