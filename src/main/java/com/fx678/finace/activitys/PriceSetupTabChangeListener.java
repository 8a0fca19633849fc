/*
 * On each tab change of the price screen, the new current view fades in and the view that was
 * shown before fades out. The last shown view is kept in PriceFA's previousTabView for the next
 * change.
 */
package com.fx678.finace.activitys;

import android.widget.TabHost;

class PriceSetupTabChangeListener implements TabHost.OnTabChangeListener {
    final PriceFA priceActivity;
    PriceSetupTabChangeListener(PriceFA priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Reads the view after the switch, because the tab host calls this once the new tab is
        // current.
        priceActivity.currentTabView = priceActivity.tabHost.getCurrentView();
        priceActivity.currentTabView.setAnimation(priceActivity.fadeInAnimation());
        // previousTabView is null on the first change, so there is nothing to fade out yet.
        if (priceActivity.previousTabView != null) {
            priceActivity.previousTabView.setAnimation(priceActivity.fadeOutAnimation());
        }
        // Stored for the next call, which fades this view out.
        priceActivity.previousTabView = priceActivity.currentTabView;
    }
}
