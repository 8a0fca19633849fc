/*
 * Reports the NAV_T2 analytics event when the second nav ad slot is tapped, then opens that slot's
 * own page from adUrlT2 and adTitleT2.
 */
package com.fx678.finace.activitys;

import android.view.View;

/** 广告位2点击事件 */
class AdvertT2ClickListener implements View.OnClickListener {
    final Tab_PriceListA priceList;
    AdvertT2ClickListener(Tab_PriceListA priceList) {
        this.priceList = priceList;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(priceList, "ADVERT_MARKET_NAV_T2");
        priceList.adLauncher.openWebPage(priceList, priceList.adUrlT2, priceList.adTitleT2);
    }
}
