/*
 * Stores the picked date on the history screen, shows it on the search button and reloads the
 * records for that date.
 */
package com.fx678.finace.trading.tactivitys;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** Takes the picked date as the history's date and reloads. */
class HistoryDateSetListener implements DatePickerDialog.OnDateSetListener {
    final Tab_HistoryA owner;

    HistoryDateSetListener(Tab_HistoryA owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The date picker gives a zero-based month, and it is kept that way, so formatDate
        // receives it unadjusted.
        owner.year = year;
        owner.month = month;
        owner.day = day;
        owner.selectedDate = owner.formatDate(year, month, day);
        owner.searchButton.setText(owner.selectedDate);
        owner.onRefresh();
    }
}
