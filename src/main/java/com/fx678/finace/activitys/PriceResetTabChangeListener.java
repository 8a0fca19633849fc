package com.fx678.finace.activitys;

import android.widget.TabHost;

class PriceResetTabChangeListener implements TabHost.OnTabChangeListener {
    /**
     * Writes the same PriceFA fields as PriceSetupTabChangeListener, so swapping one listener for
     * the other keeps the fade pairing intact.
     */
    final PriceFA priceActivity;
    PriceResetTabChangeListener(PriceFA priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Same as the setup tab listener: the current view fades in and the previous one fades
        // out.
        priceActivity.currentTabView = priceActivity.tabHost.getCurrentView();
        // setAnimation only attaches the animation; it starts when the view next draws.
        priceActivity.currentTabView.setAnimation(priceActivity.fadeInAnimation());
        if (priceActivity.previousTabView != null) {
            priceActivity.previousTabView.setAnimation(priceActivity.fadeOutAnimation());
        }
        // The view is saved so it fades out on the next change.
        priceActivity.previousTabView = priceActivity.currentTabView;
    }
}
