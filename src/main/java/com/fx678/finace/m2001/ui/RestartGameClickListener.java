/*
 * Play-again button: it dismisses the result dialog, starts a new game activity, then finishes the
 * current one, replacing the running game with a fresh one.
 */
package com.fx678.finace.m2001.ui;

import android.content.Intent;
import android.view.View;

/**
 * 再玩一次，重新开始游戏
 * 
 */
class RestartGameClickListener implements View.OnClickListener {
	final M2001KGameA activity;

	RestartGameClickListener(M2001KGameA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
		activity.startActivity(new Intent(activity, M2001KGameA.class));
		activity.finish();
	}
}
