/*
 * Negative button of the dialog built by showAddConfirm. It only dismisses the dialog and writes
 * nothing to the favorite preferences.
 */
package com.fx678.finace.kline;

import android.content.DialogInterface;

/**
 * 添加到我的自选的取消处理监听器
 */
class TimeLineAddCancelListener implements DialogInterface.OnClickListener {
	final PriceTimeLineFragment fragment;

	TimeLineAddCancelListener(PriceTimeLineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
