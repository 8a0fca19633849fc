/*
 * Main handler for the price list screen. It resets to the first market when entered in custom
 * mode, closes the drawer on 924, and scrolls to and selects a market on 926.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;

/** 主消息处理器 */
class PriceListHandler extends Handler{
    final Tab_PriceListA priceList;
    PriceListHandler(Tab_PriceListA priceList) {
        this.priceList = priceList;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Tab_PriceListA.MSG_REFRESH:
                // The custom mode is cleared right after use, so this reset happens once per time
                // marketMode is set to "custom".
                if ("custom".equals(Tab_PriceListA.marketMode)) {
                    priceList.selectMarket(0);
                    priceList.selectedIndex = 0;
                    // Checking the radio button for index 0 also keeps the radio group in step
                    // with the selected market.
                    priceList.marketRadioGroup.check(priceList.radioButtonIds[priceList.selectedIndex]);
                    Tab_PriceListA.marketMode = "";
                }
                break;

            case 924:
                // The firstLoad flag swallows exactly one 924 message and is then reset, so the drawer
                // call runs on the next one.
                if (!priceList.firstLoad) {
                    priceList.drawerLayout.closeDrawer(priceList.leftDrawer);
                    priceList.drawerOpen = false;
                } else {
                    priceList.firstLoad = false;
                }
                break;

            case 926:
                // arg1 is the 1-based index from PriceListCheckListener. Scrolling uses arg1 + 1,
                // while selectMarket gets arg1 itself; a tap on text4 sends 3, so the scroll
                // offset is computed for 4 and market 3 is selected.
                priceList.marketScrollView.smoothScrollTo(priceList.computeScrollOffset(msg.arg1 + 1), 0);
                priceList.selectMarket(msg.arg1);
                break;

        }
    }

}
