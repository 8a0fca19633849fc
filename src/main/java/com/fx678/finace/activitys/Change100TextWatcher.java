/*
 * Text watcher for a price field on the price alert screen that only acts after each edit. It does
 * this by passing the mutable Editable to the alert screen's limitTwoDecimals.
 */
package com.fx678.finace.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class Change100TextWatcher implements TextWatcher {
    final AlertPriceA alertPrice;
    Change100TextWatcher(AlertPriceA alertPrice) {
        this.alertPrice = alertPrice;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The before and on-change callbacks stay empty, so all work happens here, once the text has
     * already changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        alertPrice.limitTwoDecimals(s);
    }
}
