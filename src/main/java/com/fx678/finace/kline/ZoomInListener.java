/*
 * Shows 9 fewer candles per click, floored at 27 with a toast once reached, e.g. 45 gives 36, then
 * 27 with a toast, then 27 again.
 */
package com.fx678.finace.kline;

import android.view.View;
import android.widget.Toast;

class ZoomInListener implements View.OnClickListener {
	final KLineFragment fragment;

	ZoomInListener(KLineFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.candleCount = fragment.candleCount - 9;
		if (fragment.candleCount <= 27) {
			fragment.candleCount = 27;
			Toast.makeText(fragment.getActivity(), "已放大至最大", Toast.LENGTH_SHORT).show();
		}
		fragment.chartView.setInitFlag(true);

		fragment.chartView.setData(fragment.kDataList, fragment.candleCount);

	}
}
