/*
 * Routes message codes to the time-line fragment. 902 redraws from the fragment's current
 * priceData after a load. 903 passes a PriceData on only when it is non-null and its code equals
 * the fragment's code. 915 and 916 show long toasts for an item that was added or was already
 * present.
 */
package com.fx678.finace.kline;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class PriceTimeLineHandler extends Handler {
	final PriceTimeLineFragment fragment;

	PriceTimeLineHandler(PriceTimeLineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			fragment.onPriceUpdate(fragment.priceData);
			break;
		case 903:
			if (msg.obj == null)
				break;
			if (((PriceData) msg.obj).getPrice_code() == null)
				break;
			if (fragment.code.equals(((PriceData) msg.obj)
					.getPrice_code())) {
				fragment.onPriceUpdate(((PriceData) msg.obj));// 更新价格
			}
			break;
		case 915:
			Toast.makeText(fragment.getActivity(), "已添加到我的自选中。",
					Toast.LENGTH_LONG).show();
			break;
		case 916:
			Toast.makeText(fragment.getActivity(), "我的自选中已有此项。",
					Toast.LENGTH_LONG).show();
			break;

		}
	}
}
