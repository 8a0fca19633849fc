/*
 * Switches M2005PersonalCenter to page 0 when the first tab is clicked and restyles both tabs,
 * with beforeTabSwitch called before the change and afterTabSwitch after it.
 */
package com.fx678.finace.m2005.ui;

import android.view.View;

import com.xibushiyou.finace.R;

class ShowFirstTabListener implements android.view.View.OnClickListener {
	final M2005PersonalCenter personalCenter;

	ShowFirstTabListener(M2005PersonalCenter personalCenter){
		this.personalCenter = personalCenter;
	}
	@Override
	public void onClick(View v) {
		personalCenter.beforeTabSwitch();
		personalCenter.viewPager.setCurrentItem(0);
		personalCenter.firstTab.setBackgroundResource(R.color.blue_100);
		personalCenter.secondTab.setBackgroundResource(R.drawable.m2005_main_shape);
		personalCenter.afterTabSwitch();
	}

}
