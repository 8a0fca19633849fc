/*
 * Handles a tap on the list screen's ad button for one market by logging an analytics event named
 * after that market's key.
 */
package com.fx678.finace.yb.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AdClickListener implements View.OnClickListener {
	final YBPriceListA listActivity;

	final String market;

	AdClickListener(YBPriceListA fragment, String market) {
		this.listActivity = fragment;
		this.market = market;
	}

	@Override
	public void onClick(View view) {
		MobclickAgent.onEvent(listActivity, "ADVERT_WEN_" + market);
		// Reads adUrl and adTitle at click time, so it opens whatever the activity stored on its
		// latest market switch, not the values present when this listener was built.
		listActivity.advertHelper.openWebPage(listActivity, listActivity.adUrl, listActivity.adTitle);
	}
}
