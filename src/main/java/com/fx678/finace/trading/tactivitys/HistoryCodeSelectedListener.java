/*
 * Sets the history screen's product filter from the spinner and redraws the list without
 * reloading.
 */
package com.fx678.finace.trading.tactivitys;

import android.view.View;
import android.widget.AdapterView;

/** The product filter: the code at the chosen spinner position ("all" first). */
class HistoryCodeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Tab_HistoryA owner;

    HistoryCodeSelectedListener(Tab_HistoryA owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes codeNames directly, so that array must list the spinner's entries
        // in the same order.
        owner.codeFilter = owner.codeNames[position];
        owner.refreshList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
