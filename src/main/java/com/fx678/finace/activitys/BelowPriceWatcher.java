package com.fx678.finace.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit to the watched text goes to limitPriceDecimals once the text has changed.
 */
class BelowPriceWatcher implements TextWatcher {
    /**
     * Edits made by limitPriceDecimals come back through afterTextChanged, so a second call on
     * already settled text must leave it unchanged.
     */
    final AlertPriceA alert;

    BelowPriceWatcher(AlertPriceA alert) {
        this.alert = alert;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Editable is passed as-is, so the owner can change the text in place.
        alert.limitPriceDecimals(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
