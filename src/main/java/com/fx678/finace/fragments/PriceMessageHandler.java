/*
 * Turns message codes into fragment actions on the handler's thread. 903 carries a live quote,
 * which is applied only when its code matches the fragment's. 902 redraws from the last loaded
 * data, and 915 and 916 show add-result toasts. Other codes, such as 900, have no case.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class PriceMessageHandler extends Handler {
	final PriceChartFragment owner;

	PriceMessageHandler(PriceChartFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 903: {
			if (msg.obj == null
					|| ((PriceData) msg.obj).getPrice_code() == null) {
				break;
			}
			if (owner.code.equals(((PriceData) msg.obj).getPrice_code())) {
				owner.applyPrice((PriceData) msg.obj);
			}

			break;
		}
		case 902:
			owner.applyPrice(owner.priceData);
			break;
		case 915:
			Toast.makeText(owner.getActivity(), "已添加到我的自选中。",
					Toast.LENGTH_LONG).show();
			break;
		case 916:
			Toast.makeText(owner.getActivity(), "我的自选中已有此项。",
					Toast.LENGTH_LONG).show();
			break;
		}
	}
}
