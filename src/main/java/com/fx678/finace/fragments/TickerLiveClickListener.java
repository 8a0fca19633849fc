/*
 * Switches to the live tab. It moves the blue indicator to it, disables its own button, re-enables
 * the invest button and shows the tab.
 */
package com.fx678.finace.fragments;

import android.view.View;

import com.xibushiyou.finace.R;

/**
 *	Ticker 直播点击
 */
class TickerLiveClickListener implements View.OnClickListener {
	final TickerFragment owner;

	TickerLiveClickListener(TickerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.liveIndicator.setImageResource(R.drawable.top_blue_line);
		owner.investIndicator.setImageResource(R.drawable.top_gray_line);
		owner.liveButton.setClickable(false);
		owner.investButton.setClickable(true);
		owner.showLiveTab();
	}
}
