/*
 * Does the same for the name-column list: a tap goes to onPriceClicked only when its position
 * indexes an existing entry of the fragment's priceList.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.AdapterView;

class PriceNameClickListener implements AdapterView.OnItemClickListener {
    final PriceListFragment fragment;
    PriceNameClickListener(PriceListFragment priceListFragment) {
        this.fragment=priceListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (fragment.priceList.size()>position){
            fragment.onPriceClicked(position);
        }
    }
}
