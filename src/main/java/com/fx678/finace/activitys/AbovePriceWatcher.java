package com.fx678.finace.activitys;

import android.text.Editable;
import android.text.TextWatcher;

// 外部类
class AbovePriceWatcher implements TextWatcher {

    /**
     * The screen that owns the field. Any change limitPriceDecimals makes to the Editable fires
     * this watcher again, so that method must stop changing text once it fits.
     */
    final AlertPriceA alert;

    AbovePriceWatcher(AlertPriceA alert) {
        this.alert = alert;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    /**
     * Every edit to the watched text goes to limitPriceDecimals; the two hooks before it are left
     * empty because only the finished text is needed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Editable is passed as-is, so the owner can change the text in place.
        alert.limitPriceDecimals(s);
    }
}
