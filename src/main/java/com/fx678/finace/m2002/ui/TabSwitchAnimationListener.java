/*
 * Same steps as TabAnimationListener: animates the incoming tab view in and, except on the first
 * change when no previous view is recorded, the outgoing one out.
 */
package com.fx678.finace.m2002.ui;

import android.widget.TabHost;

class TabSwitchAnimationListener implements TabHost.OnTabChangeListener {
  final M2002PriceFA activity;

  TabSwitchAnimationListener(M2002PriceFA m2002PriceFA) {
    super();
    activity = m2002PriceFA;
  }

  public void onTabChanged(String tabId) {
    activity.currentTabView = activity.tabHost.getCurrentView();
    activity.currentTabView.setAnimation(activity.inAnimation());
    if (activity.lastTabView != null) {
      activity.lastTabView.setAnimation(activity.outAnimation());
    }
    activity.lastTabView = activity.currentTabView;
  }
}
