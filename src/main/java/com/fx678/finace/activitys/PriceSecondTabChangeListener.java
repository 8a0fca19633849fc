package com.fx678.finace.activitys;

import android.widget.TabHost;

class PriceSecondTabChangeListener implements TabHost.OnTabChangeListener {
    final PriceFA priceActivity;
    PriceSecondTabChangeListener(PriceFA priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Same as the first tab listener: the current view fades in and the previous one fades
        // out.
        priceActivity.headerView = priceActivity.tabHost.getCurrentView();
        priceActivity.headerView.setAnimation(priceActivity.fadeInAnimation());
        if (priceActivity.footerView != null) {
            priceActivity.footerView.setAnimation(priceActivity.fadeOutAnimation());
        }
        // The view is saved so it fades out on the next change.
        priceActivity.footerView = priceActivity.headerView;
    }
}
