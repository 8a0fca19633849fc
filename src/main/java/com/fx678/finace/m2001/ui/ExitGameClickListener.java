/*
 * Click handler that leaves the game by finishing the activity it was given.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;

/**
 * 退出本游戏
 * 
 */
class ExitGameClickListener implements View.OnClickListener {
	final M2001KGameA activity;

	ExitGameClickListener(M2001KGameA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
