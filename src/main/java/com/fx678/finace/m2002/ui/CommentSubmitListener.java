/*
 * Validates the trimmed text of the comment field. Empty text, or text over 140 characters, shows
 * a message and keeps the dialog open for another try. Otherwise the dialog closes and a new
 * M2002CommentHistory.CommentPoster runs with the text.
 */
package com.fx678.finace.m2002.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Checks the comment text and, if it passes, closes the dialog and posts the comment.
 */
class CommentSubmitListener implements View.OnClickListener {
	final M2002CommentHistory activity;
	final EditText commentEdit;
	final CommentDialog dialog;

	CommentSubmitListener(M2002CommentHistory activity, EditText commentEdit, CommentDialog dialog) {
		this.activity = activity;
		this.commentEdit = commentEdit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String content = commentEdit.getText().toString().trim();
		if (content.equals("")) {
			activity.showMessage("您没有填写评论内容！");
		} else if (content.length() > 140) {
			activity.showMessage("评论内容在140字之内！");
		} else {
			dialog.dismiss();
			activity.new CommentPoster().execute(content);
		}
	}
}
