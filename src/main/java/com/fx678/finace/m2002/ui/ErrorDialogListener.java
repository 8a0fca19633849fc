/*
 * Dialog button handler built with an M2002CommentHistory; any button press dismisses its dialog
 * and does nothing else.
 */
package com.fx678.finace.m2002.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {
	final M2002CommentHistory activity;

	ErrorDialogListener(M2002CommentHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
