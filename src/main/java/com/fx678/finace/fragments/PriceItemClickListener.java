/*
 * Forwards taps on the price-column list to PriceListFragment.onPriceClicked, but only for
 * positions below the current priceList size, so the list lookup there stays in range.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.AdapterView;

class PriceItemClickListener implements AdapterView.OnItemClickListener {
    final PriceListFragment fragment;
    PriceItemClickListener(PriceListFragment priceListFragment) {
        this.fragment=priceListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (fragment.priceList.size()>position){
            fragment.onPriceClicked(position);
        }
    }
}
