/*
 * Shows 9 more candles per click, capped at 153, but steps back when list size minus the new count
 * falls below that count, e.g. 100 candles at 45 tries 54, 46 < 54, so 45 stays with a toast.
 */
package com.fx678.finace.kline;

import android.view.View;
import android.widget.Toast;

class ZoomOutListener implements View.OnClickListener {
	final KLineFragment fragment;

	ZoomOutListener(KLineFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.candleCount = fragment.candleCount + 9;
		if (fragment.candleCount >= 153) {
			fragment.candleCount=153;
		}

		if ((fragment.kDataList.size() - fragment.candleCount) < fragment.candleCount) {
			fragment.candleCount = fragment.candleCount - 9;
			Toast.makeText(fragment.getActivity(), "已缩小至最小", Toast.LENGTH_SHORT).show();
		}
		fragment.chartView.setInitFlag(true);
		fragment.chartView.setData(fragment.kDataList, fragment.candleCount);
	}
}
