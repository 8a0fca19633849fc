/*
 * Supplies the personal center pager with exactly two PositionFragment pages; each gets its page
 * index under "position_state" and the center's binary list under "binary", so one fragment class
 * serves both pages, told apart by that index.
 */
package com.fx678.finace.m2005.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class PersonalPagerAdapter extends FragmentPagerAdapter {
	final M2005PersonalCenter personalCenter;

	PersonalPagerAdapter(M2005PersonalCenter personalCenter, FragmentManager fm){
		super(fm);
		this.personalCenter = personalCenter;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new PositionFragment();
		Bundle args = new Bundle();
		args.putInt("position_state", position);
		args.putParcelableArrayList("binary", personalCenter.binaryList);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
