/*
 * On each tab change, gives the newly shown tab view the activity's entrance animation and the
 * previous one its exit animation, then records the new view as the previous one.
 */
package com.fx678.finace.m2002.ui;

import android.widget.TabHost;

class TabAnimationListener implements TabHost.OnTabChangeListener {
  final M2002PriceFA activity;

  TabAnimationListener(M2002PriceFA m2002PriceFA) {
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
