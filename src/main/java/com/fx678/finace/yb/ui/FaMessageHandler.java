/*
 * Carries out message codes sent to a YBPriceFA activity on the thread of the looper it was
 * created on. It redraws prices from the activity's stored data or from the message, applies trend
 * colours, shows watchlist toasts and saves the displayed price. Codes not listed fall to the
 * empty default and are ignored.
 */
package com.fx678.finace.yb.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class FaMessageHandler extends Handler {

	final YBPriceFA priceActivity;

	FaMessageHandler(YBPriceFA priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 912:
			priceActivity.updatePrice(priceActivity.priceData);
			break;
		case 913:
			// msg.obj must hold a PriceData; any other type throws ClassCastException at this
			// cast.
			priceActivity.updatePrice((PriceData) msg.obj);
			break;
		case 914:
			priceActivity.applyTrendColor();
			break;
		case 915:
			Toast.makeText(priceActivity.getApplicationContext(), "已添加到我的自选中。",
					Toast.LENGTH_SHORT).show();
			break;
		case 916:
			Toast.makeText(priceActivity.getApplicationContext(), "我的自选中已有此项。", Toast.LENGTH_SHORT)
					.show();
			break;
		case 887:
			Toast.makeText(priceActivity, "最多10条自选", Toast.LENGTH_SHORT).show();
		case YBPriceFA.MSG_PRICE_CHANGED:
			// Stores the price text currently shown under "last_price"; commit writes it
			// synchronously before returning.
			priceActivity.lastPricePrefs.edit()
					.putString("last_price", priceActivity.nowValue.getText().toString())
					.commit();
		}
	}

}
