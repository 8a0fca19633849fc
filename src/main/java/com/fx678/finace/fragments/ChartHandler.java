/*
 * Turns message codes posted through the fragment's handler into UI work on the handler's looper.
 * Code 902 redraws the chart, 903 folds a live quote into the newest bar, and 915 and 916 report
 * the add-to-favorites result as toasts. Codes not listed are ignored.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class ChartHandler extends Handler {
    final KLineFragment fragment;

    ChartHandler(KLineFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // K线数据已更新，重绘
            case 902:
                fragment.refreshChart();
                break;
            // 收到实时报价
            case 903:
                // Quotes are dropped while an AppendBarTask is refetching, so no bar is edited
                // while kDatas is being replaced.
                if (fragment.loading) {
                    return;
                }
                if (msg.obj == null) {
                    return;
                }
                // Only quotes whose code matches the fragment's instrument are applied.
                if (((PriceData) msg.obj).getPrice_code() == null ||
                        !fragment.stockCode.equals(((PriceData) msg.obj)
                                .getPrice_code())) {
                    return;
                }
                fragment.latestPrice = (PriceData) msg.obj;
                // Day, week and month periods replace the newest bar in place; any other period
                // goes through updateMinuteBar, which may start a new bar.
                if ("day".equals(fragment.period)||
                        "week".equals(fragment.period)||"month".equals(fragment.period)) {
                    fragment.updateRealtimeBar(fragment.latestPrice);
                }else{
                    fragment.updateMinuteBar(fragment.latestPrice);
                }
                break;

            // 已添加到自选
            case 915:
                Toast.makeText(fragment.getActivity(), "已添加到我的自选中。",
                        Toast.LENGTH_SHORT).show();
                break;
            // 自选中已存在
            case 916:
                Toast.makeText(fragment.getActivity(), "我的自选中已有此项。",
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
