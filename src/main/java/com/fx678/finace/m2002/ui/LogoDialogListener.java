package com.fx678.finace.m2002.ui;

import android.content.DialogInterface;

/**
 * After a failed start the splash has nothing more to show, so confirming the message closes it.
 */
class LogoDialogListener implements DialogInterface.OnClickListener {
	final M2002LogoView activity;

	LogoDialogListener(M2002LogoView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog goes first, so its window is gone before the activity finishes.
		dialog.dismiss();
		activity.finish();
	}
}
