/*
 * Switches to the investment tab. It moves the blue indicator to it, disables its own button,
 * re-enables the live button and shows the tab.
 */
package com.fx678.finace.fragments;

import android.view.View;

import com.xibushiyou.finace.R;

//Ticker 投资tab点击
class TickerInvestClickListener implements View.OnClickListener {
	final TickerFragment owner;

	TickerInvestClickListener(TickerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.liveIndicator.setImageResource(R.drawable.top_gray_line);
		owner.investIndicator.setImageResource(R.drawable.top_blue_line);
		owner.investButton.setClickable(false);
		owner.liveButton.setClickable(true);
		owner.showInvestTab();
	}
}
