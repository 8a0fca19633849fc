/*
 * Each click toggles the ticker's root view between gone and visible. Only when hiding does it
 * call the host activity, which must implement TickerToggleListener, with true.
 */
package com.fx678.finace.fragments;

import android.view.View;

class TickerCloseListener implements View.OnClickListener {
	final TickerFragment owner;

	TickerCloseListener(TickerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.visible){
			owner.rootView.setVisibility(View.GONE);
			((TickerFragment.TickerToggleListener)owner.getActivity()).onToggle(true);

		}else{
			owner.rootView.setVisibility(View.VISIBLE);
		}
		owner.visible=!owner.visible;
	}
}
