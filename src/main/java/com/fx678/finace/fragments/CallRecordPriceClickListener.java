/*
 * Opens the price detail in CallRecordListFragment for a clicked row of its price list.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.AdapterView;

class CallRecordPriceClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CallRecordListFragment owner;

    CallRecordPriceClickListener(CallRecordListFragment owner) {
        this.owner=owner;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // For example, with 3 items only positions 0 to 2 open a detail.
        if (owner.priceItems.size() > position)
            owner.showPriceDetail(position);
    }

}
