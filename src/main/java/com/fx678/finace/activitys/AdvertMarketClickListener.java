/*
 * Handles taps on a market list ad slot by reporting an analytics event named from a suffix, then
 * opening the list screen's shared adUrl and adTitle.
 */
package com.fx678.finace.activitys;

import android.view.View;

/**
 * 行情广告位点击事件
 */
class AdvertMarketClickListener implements View.OnClickListener {
    final Tab_PriceListA priceList;
    final String suffix;

    AdvertMarketClickListener(Tab_PriceListA priceList, String suffix) {
        super();
        this.priceList = priceList;
        this.suffix = suffix;
    }

    @Override
    public void onClick(View v) {
        // The event id is built per instance, so a suffix of "X" reports "ADVERT_MARKET_X"; the
        // page opened is the same for every suffix.
        com.umeng.analytics.MobclickAgent.onEvent(priceList, "ADVERT_MARKET_" + suffix);
        priceList.adLauncher.openWebPage(priceList, priceList.adUrl, priceList.adTitle);
    }
}
