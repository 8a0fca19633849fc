/*
 * When a product is chosen, stores its position as the main activity's selectedIndex and posts
 * message 3, so MainHandler applies the switch from its queue after this callback returns.
 */
package com.fx678.finace.m2005.ui;

import android.view.View;
import android.widget.AdapterView;

class ProductSelectListener implements
		AdapterView.OnItemSelectedListener {
	final M2005MainA mainActivity;

	ProductSelectListener(M2005MainA mainActivity){
		this.mainActivity = mainActivity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		mainActivity.selectedIndex = position;
		mainActivity.handler.sendEmptyMessage(3);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
