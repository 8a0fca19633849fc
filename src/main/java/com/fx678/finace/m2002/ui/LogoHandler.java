package com.fx678.finace.m2002.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 273, sent one second after the splash opens, finds today and opens the next screen.
 */
class LogoHandler extends Handler {
	final M2002LogoView activity;

	LogoHandler(M2002LogoView activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored; only 273 moves on from the splash.
		if (msg.what == 273) {
			activity.navigateOnStart();
		}
	}
}
