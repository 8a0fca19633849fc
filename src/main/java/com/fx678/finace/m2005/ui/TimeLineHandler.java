/*
 * Handles messages for TimeLineFragment on the looper of the thread that built it: 903 carries a
 * PriceData, passed to updatePrice only when its code is non-null and equals the fragment's code;
 * 915 and 916 show long toasts saying an item was added to, or is already in, the personal watch
 * list; all other codes are ignored.
 */
package com.fx678.finace.m2005.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class TimeLineHandler extends Handler {
    final TimeLineFragment fragment;

    TimeLineHandler(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 903:
                PriceData priceData = (PriceData) msg.obj;
                if (priceData.getPrice_code() != null
                        && fragment.code
                        .equals(priceData.getPrice_code())) {
                    fragment.updatePrice(priceData);
                }
                break;
            case 915:
                Toast.makeText(fragment.getActivity(),
                        "已添加到我的自选中。", Toast.LENGTH_LONG)
                        .show();
                break;
            case 916:
                Toast.makeText(fragment.getActivity(),
                        "我的自选中已有此项。", Toast.LENGTH_LONG)
                        .show();
                break;
            default:
                break;
        }
    }
}
