/*
 * Handler for the price detail screen that applies price updates and shows the result of adding to
 * the custom list.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class PriceHandler extends Handler {
    final PriceFA priceActivity;
    PriceHandler(PriceFA priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 887:
                Toast.makeText(priceActivity, "最多10条自选", Toast.LENGTH_SHORT).show();
            // Saves the text shown in nowValueText under "last_price"; commit writes it before
            // returning.
            case PriceFA.MSG_PRICE_REFRESH:
                priceActivity.lastPricePrefs.edit().putString("last_price",
                        priceActivity.nowValueText.getText().toString()).commit();
                break;
            // Message 912 redraws from the activity's own priceData, while 913 uses the PriceData
            // carried in msg.obj.
            case 912:
                priceActivity.updatePrice(priceActivity.priceData);
                break;
            case 914:
                priceActivity.restoreTrendColor();
                break;
            case 913:
                priceActivity.updatePrice((PriceData) msg.obj);
                break;
            // Messages 915 and 916 report whether the item was newly added to the custom list or
            // was already in it.
            case 915:
                Toast.makeText(priceActivity.getApplicationContext(), "已添加到我的自选中。", Toast.LENGTH_SHORT).show();
                break;
            case 916:
                Toast.makeText(priceActivity.getApplicationContext(), "我的自选中已有此项。", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
