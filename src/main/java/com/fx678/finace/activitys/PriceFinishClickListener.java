/*
 * Closes the price detail screen when the bound view is tapped.
 */
package com.fx678.finace.activitys;

import android.view.View;

class PriceFinishClickListener implements View.OnClickListener {
    final PriceFA priceActivity;
    PriceFinishClickListener(PriceFA priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onClick(View v) {
        priceActivity.finish();
    }
}
