/*
 * Opens the price detail for a clicked row of a list owned by CallRecordListFragment.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Same behaviour as CallRecordPriceClickListener: shows detail only for positions inside priceItems.
 */
class CallRecordNameClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CallRecordListFragment owner;

    CallRecordNameClickListener(CallRecordListFragment owner) {
        this.owner=owner;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Positions at or past priceItems' size are ignored, so showPriceDetail only gets indexes
        // inside the list.
        if (owner.priceItems.size() > position)
            owner.showPriceDetail(position);
    }

}
