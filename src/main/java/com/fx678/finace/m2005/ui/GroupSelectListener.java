/*
 * Records the position chosen in an adapter view as the main activity's groupPosition, with no
 * other effect; a cleared selection leaves the last stored position as it was.
 */
package com.fx678.finace.m2005.ui;

import android.view.View;
import android.widget.AdapterView;

class GroupSelectListener implements
		AdapterView.OnItemSelectedListener {
	final M2005MainA mainActivity;

	GroupSelectListener (M2005MainA mainActivity){
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		mainActivity.groupPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
