/*
 * Agree button on the start dialog: it dismisses the dialog, stores that the user agreed in shared
 * preferences, then starts the game's data fetch.
 */
package com.fx678.finace.m2001.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

/**
 * 启动页面的按钮响应
 * 
 */
class StartupAgreeClickListener implements View.OnClickListener {

	final M2001KGameA activity;
	final StartDialog dialog;

	StartupAgreeClickListener(M2001KGameA activity, StartDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		SharedPreferences sp = activity.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
		Editor edit = sp.edit();
		edit.putBoolean("m2001_startdialog", true);
		// commit writes synchronously, so the flag is stored before fetchData runs.
		edit.commit();
		activity.fetchData(null, null, null);
	}

}
