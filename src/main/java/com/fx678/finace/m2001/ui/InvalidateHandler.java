/*
 * Handler bound to one KlineView; a message with any code makes the view request a redraw through
 * postInvalidate.
 */
package com.fx678.finace.m2001.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息时令 KlineView 重绘画面
 * 
 */
class InvalidateHandler extends Handler {
	final KlineView view;

	InvalidateHandler(KlineView klineView) {
		this.view = klineView;
	}

	@Override
	public void handleMessage(Message msg) {
		view.postInvalidate();
	}
}
