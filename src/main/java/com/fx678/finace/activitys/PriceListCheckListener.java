/*
 * Turns a market tab choice in the radio group into a 1-based index and posts it to the list
 * screen's handler. If the index differs from the stored selectedIndex, the stored value is
 * updated. A 926 message is then sent, with the index in arg1 and the button id in arg2, and the
 * handler uses it to scroll and select the market.
 */
package com.fx678.finace.activitys;

import android.os.Message;
import android.widget.RadioGroup;

import com.xibushiyou.finace.R;

/** 列表选择事件 */
class PriceListCheckListener implements RadioGroup.OnCheckedChangeListener {
    final Tab_PriceListA priceList;
    PriceListCheckListener(Tab_PriceListA priceList) {
        this.priceList = priceList;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not in the switch keeps -1 and becomes index 0 after the increment below.
        int index = -1;
        switch (checkedId) {
            case R.id.text2:
                index = 0;
                break;
            case R.id.text3:
                index = 1;
                break;
            case R.id.text4:
                index = 2;
                break;
            case R.id.text5:
                index = 3;
                break;
            case R.id.text6:
                index = 4;
                break;
            case R.id.text7:
                index = 5;
                break;
            case R.id.text8:
                index = 6;
                break;
            case R.id.text9:
                index = 7;
                break;
            case R.id.text10:
                index = 8;
                break;
            case R.id.text11:
                index = 9;
                break;
            case R.id.text12:
                index = 10;
                break;
            case R.id.text13:
                index = 11;
                break;
            case R.id.text14:
                index = 12;
                break;
        }
        // The index is shifted to 1-based, so text2 gives 1 and text14 gives 13. For example,
        // text4 maps to 2 here and becomes 3.
        index += 1;
        // Checking the same tab again sends no message, since the stored index already matches.
        if (priceList.selectedIndex != index) {
            priceList.selectedIndex = index;
            final Message msg = priceList.handler.obtainMessage();
            msg.what = 926;
            msg.arg1 = priceList.selectedIndex;
            msg.arg2 = checkedId;
            priceList.handler.sendMessage(msg);
        }
    }
}
