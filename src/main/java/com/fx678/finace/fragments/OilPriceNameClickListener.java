/*
 * Routes a tap on the name column to showDetail, applying the same bounds guard as the price
 * column so both columns open the same row.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.AdapterView;

class OilPriceNameClickListener implements AdapterView.OnItemClickListener
{
    final OilPriceListFragment fragment;

    OilPriceNameClickListener(OilPriceListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (this.fragment.prices.size() > position)
            this.fragment.showDetail(position);
    }
}
