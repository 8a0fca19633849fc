/*
 * Sets the history screen's direction filter from the spinner and redraws the list without
 * reloading.
 */
package com.fx678.finace.trading.tactivitys;

import android.view.View;
import android.widget.AdapterView;

/** The direction filter: 全部 "2", 买入 "0", 卖出 "1" (tab_ttrade_spinner_buysell's order). */
class HistoryBuySellSelectedListener implements AdapterView.OnItemSelectedListener {
    final Tab_HistoryA owner;

    HistoryBuySellSelectedListener(Tab_HistoryA owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 2 (卖出) stores "1". The spinner must keep exactly these three entries in this
        // order, since a higher position has no code.
        owner.buySellFilter = new String[]{"2", "0", "1"}[position];
        owner.refreshList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
