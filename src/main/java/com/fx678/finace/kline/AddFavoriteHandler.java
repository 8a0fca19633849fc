/*
 * Routes message codes for the list fragment. 903 casts msg.obj to PriceData and passes it to
 * updatePrice. 915 and 916 show short toasts for an item that was added or was already present.
 * Other codes do nothing.
 */
package com.fx678.finace.kline;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class AddFavoriteHandler extends Handler {
	final OptionalListFragment fragment;

	AddFavoriteHandler(OptionalListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 903:
			fragment.updatePrice((PriceData) msg.obj);// 更新价格
			break;
		case 915:
			Toast.makeText(fragment.getActivity(), "已添加到我的自选中。",
					Toast.LENGTH_SHORT).show();
			break;
		case 916:
			Toast.makeText(fragment.getActivity(), "我的自选中已有此项。",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
