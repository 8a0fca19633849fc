package com.fx678.finace.activitys;

import android.widget.TabHost;

class PriceFirstTabChangeListener implements TabHost.OnTabChangeListener {
    final PriceFA priceActivity;
    PriceFirstTabChangeListener(PriceFA priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Swaps the animations: the current tab view fades in and the previous one, if any, fades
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
