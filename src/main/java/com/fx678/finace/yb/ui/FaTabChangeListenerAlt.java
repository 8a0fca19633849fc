package com.fx678.finace.yb.ui;

import android.widget.TabHost;

/**
 * Same behaviour as FaTabChangeListener.
 */
class FaTabChangeListenerAlt implements TabHost.OnTabChangeListener {

	final YBPriceFA priceActivity;

	FaTabChangeListenerAlt(YBPriceFA paramPriceActivity) {
		this.priceActivity = paramPriceActivity;
	}

	@Override
	public void onTabChanged(String arg0) {
		priceActivity.priceHeaderView = priceActivity.tabHost
				.getCurrentView();

		priceActivity.priceHeaderView.setAnimation(priceActivity.fadeInAnimation());

		if (priceActivity.priceFooterView != null) {
			priceActivity.priceFooterView.setAnimation(priceActivity.fadeOutAnimation());
		}

		// Kept for the fade-out on the next tab change.
		priceActivity.priceFooterView = priceActivity.priceHeaderView;
	}

}
