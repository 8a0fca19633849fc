/*
 * Reports an analytics event for a tap on the market list's custom ad slot, then opens that
 * screen's shared ad page (adUrl, adTitle) through its adLauncher.
 */
package com.fx678.finace.activitys;

import android.view.View;

/**
 * 行情自选广告位点击事件
 */
class AdvertCustomClickListener implements View.OnClickListener {
    final Tab_PriceListA priceList;

    AdvertCustomClickListener(Tab_PriceListA priceList) {
        super();
        this.priceList = priceList;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(priceList, "ADVERT_MARKET_CUSTOM");
        priceList.adLauncher.openWebPage(priceList, priceList.adUrl, priceList.adTitle);
    }
}
