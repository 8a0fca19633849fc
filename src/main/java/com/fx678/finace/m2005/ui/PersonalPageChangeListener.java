/*
 * Keeps the two tab headers of M2005PersonalCenter in step with the pager when the user swipes:
 * the selected page's tab gets the blue_100 background and the other tab the m2005_main_shape
 * drawable.
 */
package com.fx678.finace.m2005.ui;

import android.support.v4.view.ViewPager;

import com.xibushiyou.finace.R;

class PersonalPageChangeListener implements ViewPager.OnPageChangeListener {
	final M2005PersonalCenter personalCenter;

	PersonalPageChangeListener(M2005PersonalCenter personalCenter){
		this.personalCenter = personalCenter;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 highlights the first tab and any other position highlights the second, which
		// covers the pager's two pages.
		if(position==0){
			personalCenter.firstTab.setBackgroundResource(R.color.blue_100);
			personalCenter.secondTab.setBackgroundResource(R.drawable.m2005_main_shape);
		}else{
			personalCenter.secondTab.setBackgroundResource(R.color.blue_100);
			personalCenter.firstTab.setBackgroundResource(R.drawable.m2005_main_shape);
		}
	}

	@Override
	// view state changed
	public void onPageScrollStateChanged(int state) {
	}

}
