/*
 * Runs deferred work for the list activity: on init it applies a pending custom-list request, on
 * 926 it scrolls the market bar and switches market, and on 924 it closes the drawer. Unknown
 * codes are ignored.
 */
package com.fx678.finace.yb.ui;

import android.os.Handler;
import android.os.Message;

class ListMessageHandler extends Handler {

	final YBPriceListA listActivity;

	ListMessageHandler(YBPriceListA listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case YBPriceListA.MSG_INIT:
			if ("custom".equals(YBPriceListA.pendingMarketKey)) {
				listActivity.selectMarket(0);
				listActivity.selectedIndex = 0;
				listActivity.marketRadioGroup.check(listActivity.radioIds[listActivity.selectedIndex]);
				// Clearing the static key means the custom list is forced only once per request.
				YBPriceListA.pendingMarketKey = "";
			}
			break;
		case 926:
			// arg1 is the new market index; passing arg1 + 1 makes calcScrollOffset aim at the
			// centre of the button at index arg1.
			listActivity.marketScrollView.smoothScrollTo(
					listActivity.calcScrollOffset(msg.arg1 + 1), 0);
			listActivity.selectMarket(msg.arg1);
			break;
		case 924:
			// onCreate sets skipDrawerOpen, so the first 924 only clears the flag and leaves the
			// drawer alone.
			if (!listActivity.skipDrawerOpen) {
				listActivity.drawerLayout.closeDrawer(listActivity.leftDrawer);
				listActivity.drawerOpen = false;
				
			}
			else{
				listActivity.skipDrawerOpen = false;
			}
			break;
		}
	}
}
