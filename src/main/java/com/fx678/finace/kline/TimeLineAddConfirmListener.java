/*
 * Serves as the positive button in showAddConfirm. It starts a TimeLineAddFavoriteThread, which
 * reads the fragment's fields through this listener, then dismisses the dialog without waiting for
 * the thread.
 */
package com.fx678.finace.kline;

import android.content.DialogInterface;

/**
 * 添加到我的自选的确认处理监听器
 * 
 * @see DialogInterface.OnClickListener
 */
class TimeLineAddConfirmListener implements DialogInterface.OnClickListener {
	final PriceTimeLineFragment fragment;

	TimeLineAddConfirmListener(PriceTimeLineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new TimeLineAddFavoriteThread(this).start();
		dialog.dismiss();
	}
}
