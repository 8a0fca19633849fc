package com.fx678.finace.m2002.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 903 reloads the newest page of comments; 1 reports a failed load.
 */
class CommentHistoryHandler extends Handler {
	final M2002CommentHistory activity;

	CommentHistoryHandler(M2002CommentHistory activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 903:
				// Passing 0 drops the paging cursor and starts again from the newest comments.
				activity.loadComments(0);
				break;
			case 1:
				activity.showErrorDialog("异常", 1);
				break;
		}
	}
}
