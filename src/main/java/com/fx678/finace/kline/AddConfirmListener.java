/*
 * A click starts an AddFavoriteThread, which reaches the fragment through this listener, and
 * dismisses the dialog at once; the thread reports its result later as a posted message.
 */
package com.fx678.finace.kline;

import android.content.DialogInterface;

/**
 * 创建添加至我的自选的确认处理监听器
 * 
 * @see DialogInterface.OnClickListener
 */
class AddConfirmListener implements DialogInterface.OnClickListener {
	final OptionalListFragment fragment;

	AddConfirmListener(OptionalListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AddFavoriteThread(this).start();
		dialog.dismiss();
	}

}
