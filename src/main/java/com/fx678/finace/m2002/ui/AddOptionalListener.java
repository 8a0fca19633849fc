package com.fx678.finace.m2002.ui;

import android.content.DialogInterface;

/**
 * Confirms adding to the optional list: the prefs are written off the UI thread and the result
 * comes back as 915 or 916.
 */
class AddOptionalListener implements DialogInterface.OnClickListener {
	final M2002PriceFA activity;

	AddOptionalListener(M2002PriceFA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The save runs on its own thread; the dialog closes at once, before 915 or 916 arrives.
		new OptionalSaveTask(this).start();
		dialog.dismiss();
	}
}
