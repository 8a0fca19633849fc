/*
 * Confirms the add-to-optional dialog by starting SaveOptionalThread, so preferences are written
 * off the main thread, then closes the dialog.
 */
package com.fx678.finace.kline;

import android.content.DialogInterface;

class AddOptionalListener implements DialogInterface.OnClickListener {
	final KLineFragment fragment;

	AddOptionalListener(KLineFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		new SaveOptionalThread(this).start();
		dialog.dismiss();
	}
}
