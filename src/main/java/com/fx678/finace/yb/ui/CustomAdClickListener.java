/*
 * Handles a tap on the custom list's ad button: logs one fixed analytics event, then opens the
 * activity's current ad URL and title as a web page.
 */
package com.fx678.finace.yb.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CustomAdClickListener implements View.OnClickListener {
	final YBPriceListA listActivity;

	CustomAdClickListener(YBPriceListA productFragment) {
		this.listActivity = productFragment;
	}

	@Override
	public void onClick(View view) {
		MobclickAgent.onEvent(listActivity, "ADVERT_WEN_CUSTOM");
		listActivity.advertHelper.openWebPage(listActivity, listActivity.adUrl, listActivity.adTitle);
	}
}
