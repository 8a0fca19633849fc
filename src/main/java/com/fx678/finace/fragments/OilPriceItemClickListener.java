/*
 * Routes a tap on the price column to the fragment's showDetail, skipping any position not below
 * the current prices size, so a tap never indexes past the list.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.AdapterView;

class OilPriceItemClickListener implements AdapterView.OnItemClickListener
{
    final OilPriceListFragment fragment;

    OilPriceItemClickListener(OilPriceListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (this.fragment.prices.size() > position)
            this.fragment.showDetail(position);
    }
}
