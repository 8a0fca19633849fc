/*
 * Switches M2005PersonalCenter to page 1 when the second tab is clicked and restyles both tabs,
 * with beforeTabSwitch called before the change and afterTabSwitch after it.
 */
package com.fx678.finace.m2005.ui;

import android.view.View;

import com.xibushiyou.finace.R;

class ShowSecondTabListener implements android.view.View.OnClickListener {
	final M2005PersonalCenter personalCenter;

	ShowSecondTabListener(M2005PersonalCenter personalCenter){
		this.personalCenter = personalCenter;
	}
	@Override
	public void onClick(View v) {
		personalCenter.beforeTabSwitch();
		personalCenter.viewPager.setCurrentItem(1);
		personalCenter.firstTab.setBackgroundResource(R.drawable.m2005_main_shape);
		personalCenter.secondTab.setBackgroundResource(R.color.blue_100);
		personalCenter.afterTabSwitch();
	}

}
