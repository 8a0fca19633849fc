package com.fx678.finace.m2002.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.xibushiyou.finace.R;

/**
 * The box for writing a comment: m2002_et_comment, btn_ok and btn_cancel.
 */
class CommentDialog extends Dialog {

	CommentDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These views exist only once show() has run onCreate, so look them up after showing.
		setContentView(R.layout.m2002_comment_dialog);
	}
}
