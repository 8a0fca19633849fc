/*
 * Fades in the tab view that becomes current and fades out the view recorded before it. It then
 * stores the current view as the previous one, so the next change can fade it out.
 */
package com.fx678.finace.yb.ui;

import android.widget.TabHost;

/**
 * Same behaviour as FaTabChangeListener, which initTabs sets; rebuildTabs sets this one.
 */
class RebuiltTabChangeListener implements TabHost.OnTabChangeListener {

	final YBPriceFA priceActivity;

	RebuiltTabChangeListener(YBPriceFA priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public void onTabChanged(String tabId) {
		priceActivity.currentTabView = priceActivity.tabHost
				.getCurrentView();

		priceActivity.currentTabView.setAnimation(priceActivity.fadeInAnimation());

		// No fade-out happens until a previous view has been recorded.
		if (priceActivity.previousTabView != null) {
			priceActivity.previousTabView.setAnimation(priceActivity.fadeOutAnimation());
		}

		priceActivity.previousTabView = priceActivity.currentTabView;
	}

}
