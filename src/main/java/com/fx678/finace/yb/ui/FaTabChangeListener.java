/*
 * On each tab change, fades in the view that became current and fades out the view recorded before
 * it.
 */
package com.fx678.finace.yb.ui;

import android.widget.TabHost;

class FaTabChangeListener implements TabHost.OnTabChangeListener {

	final YBPriceFA priceActivity;

	FaTabChangeListener(YBPriceFA priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public void onTabChanged(String tabId) {
		priceActivity.currentTabView = priceActivity.tabHost
				.getCurrentView();

		priceActivity.currentTabView.setAnimation(priceActivity.fadeInAnimation());

		// Skips the fade-out while no previous view has been recorded.
		if (priceActivity.previousTabView != null) {

			this.priceActivity.previousTabView
					.setAnimation(priceActivity.fadeOutAnimation());

		}

		// Remembered so the next tab change can fade this view out.
		priceActivity.previousTabView = priceActivity.currentTabView;
	}
}
