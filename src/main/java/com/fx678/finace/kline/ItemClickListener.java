/*
 * Row click handler that forwards its fixed row index to selectItem on the fragment held by the
 * adapter.
 */
package com.fx678.finace.kline;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final int index;
	final PriceListFragment.PriceNameAdapter adapter;
	
	ItemClickListener(PriceListFragment.PriceNameAdapter adapter, int index) {
		super();
		this.adapter = adapter;
		this.index = index;
	}

	public void onClick(View view) {
		adapter.fragment.selectItem(index);
	}
}
