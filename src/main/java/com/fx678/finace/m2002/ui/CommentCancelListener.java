/*
 * A click only dismisses the given CommentDialog; nothing reaches the M2002CommentHistory, which
 * the listener merely holds.
 */
package com.fx678.finace.m2002.ui;

import android.view.View;

/**
 * Closes the comment dialog without posting.
 */
class CommentCancelListener implements View.OnClickListener {
	final M2002CommentHistory activity;
	final CommentDialog dialog;

	CommentCancelListener(M2002CommentHistory activity, CommentDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
