/*
 * Turns message codes into UI work on the fragment's handler thread: toasts for the optional-list
 * outcome, refreshChart for a redraw, and candle updates for quotes in message 903. Codes without
 * a case are ignored.
 */
package com.fx678.finace.kline;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class UiHandler extends Handler {
	final KLineFragment fragment;

	UiHandler(KLineFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// added to the optional list
		case 915:
			Toast.makeText(fragment.getActivity(), "已添加到我的自选中。", Toast.LENGTH_SHORT).show();
			break;
		// already in the optional list
		case 916:
			Toast.makeText(fragment.getActivity(), "我的自选中已有此项。", Toast.LENGTH_SHORT).show();
			break;
		// repaint the chart
		case 902:
			fragment.refreshChart();
			break;
		// new price data
		case 903:
			// Quotes arriving while AppendTickTask reloads are dropped, not queued.
			if (fragment.loading) {
				return;
			}
			
			// Only a PriceData whose code equals the fragment's code is kept; it is stored in
			// priceData first because AppendTickTask reads it later.
			if (msg.obj != null) {
				if(((PriceData) msg.obj).getPrice_code()!=null){					
					if(fragment.code.equals(((PriceData) msg.obj).getPrice_code())){
						fragment.priceData = (PriceData) msg.obj;
						// Day, week and month replace the newest candle; other periods may start a
						// new one.
						if ("day".equals(fragment.period) || "week".equals(fragment.period) || "month".equals(fragment.period)) {						
							fragment.updateLastCandle(fragment.priceData);
						} else {
							fragment.updateIntraday(fragment.priceData);
						}
					}
				}
			}
			
			break;
		default:
			break;
		}
	}
}
