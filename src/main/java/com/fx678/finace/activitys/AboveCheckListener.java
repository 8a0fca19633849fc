/*
 * Copies a compound button's check state into the given AlertPriceA's aboveEnabled flag on every
 * change, with no other checks.
 */
package com.fx678.finace.activitys;

import android.widget.CompoundButton;

class AboveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlertPriceA alert;

    /**
     * The alert screen is held for the listener's whole life; each event writes straight into its
     * field.
     */
    AboveCheckListener(AlertPriceA alert) {
        this.alert = alert;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        alert.aboveEnabled = isChecked;
    }
}
