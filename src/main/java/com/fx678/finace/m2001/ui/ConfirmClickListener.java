/*
 * Confirm button of the start dialog: it closes the dialog, then makes the game activity fetch
 * data with all three arguments null.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;

/**
 * 弹出对话框的确认按钮
 */
class ConfirmClickListener implements View.OnClickListener {

	final M2001KGameA activity;
	final StartDialog dialog;

	ConfirmClickListener(M2001KGameA activity, StartDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.fetchData(null, null, null);
	}

}
