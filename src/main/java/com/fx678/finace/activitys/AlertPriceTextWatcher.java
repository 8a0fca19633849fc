package com.fx678.finace.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit to the watched text goes to limitAboveDecimals once the text has changed.
 */
class AlertPriceTextWatcher implements TextWatcher {
    final AlertPriceA alert;

    AlertPriceTextWatcher(AlertPriceA alert) {
        this.alert = alert;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Editable is passed as-is, so the owner can change the text in place.
        alert.limitAboveDecimals(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
