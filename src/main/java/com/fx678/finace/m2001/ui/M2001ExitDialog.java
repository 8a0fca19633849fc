/*
 * Exit dialog; on creation it only inflates the m2001exitdialog layout, and the context given to
 * either constructor is kept in a package-visible field.
 */
package com.fx678.finace.m2001.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.xibushiyou.finace.R;

/**
 * 退出对话框
 * 
 */
public class M2001ExitDialog extends Dialog {

	Context context;

	public M2001ExitDialog(Context context) {
		super(context);
		this.context = context;
	}

	public M2001ExitDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2001exitdialog);
	}
}
