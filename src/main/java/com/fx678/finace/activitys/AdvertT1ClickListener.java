/*
 * Reports the NAV_T1 analytics event when the first nav ad slot is tapped, then opens that slot's
 * own page from adUrlT1 and adTitleT1.
 */
package com.fx678.finace.activitys;

import android.view.View;

/** 广告位1点击事件 */
class AdvertT1ClickListener implements View.OnClickListener {
    final Tab_PriceListA priceList;
    AdvertT1ClickListener(Tab_PriceListA priceList) {
        this.priceList = priceList;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(priceList, "ADVERT_MARKET_NAV_T1");
        priceList.adLauncher.openWebPage(priceList, priceList.adUrlT1, priceList.adTitleT1);
    }
}
