/*
 * Animates tab switches. On each change the new current view fades in, the view remembered from
 * the previous change fades out, and the new view is then remembered.
 */
package com.fx678.finace.trading.tactivitys;

import android.widget.TabHost;

import com.fx678.finace.utils.AnimationFactory;

/** The new tab view fades in while the one shown before fades out. */
class TMainTabChangeListener implements TabHost.OnTabChangeListener {
    final TMainA owner;

    TMainTabChangeListener(TMainA owner) {
        this.owner = owner;
    }

    @Override
    public void onTabChanged(String tabId) {
        owner.tabView = TMainA.tabHost.getCurrentView();
        owner.tabView.setAnimation(new AnimationFactory().createEnterAnimation());
        // On the first change nothing is remembered yet, so only the fade-in runs.
        if (owner.previousTabView != null) {
            owner.previousTabView.setAnimation(new AnimationFactory().createExitAnimation());
        }
        owner.previousTabView = owner.tabView;
    }
}
