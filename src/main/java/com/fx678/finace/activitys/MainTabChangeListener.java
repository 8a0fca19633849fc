/*
 * Runs on each main tab change to animate the views and report analytics. The new tab's view gets
 * an enter animation and the previous view an exit animation. Then an event is logged for the tab
 * id, and the current view is kept as the next change's previous view.
 */
package com.fx678.finace.activitys;

import android.widget.TabHost;

import com.fx678.finace.utils.AnimationFactory;

/** 主界面标签切换事件 */
class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainA mainActivity;
    MainTabChangeListener(MainA mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        mainActivity.currentTabView = MainA.tabHost.getCurrentView();
        mainActivity.currentTabView.setAnimation(new AnimationFactory().createEnterAnimation());
        // On the first change no previous view is stored yet, so only the enter animation runs.
        if (mainActivity.previousTabView != null) {
            mainActivity.previousTabView.setAnimation(new AnimationFactory().createExitAnimation());
        }
        // The ids map to events as tab1 home, tab2 market, tab3 calendar and tab4 news; any other
        // id logs nothing.
        if ("tab1".equals(tabId)) {
            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "M_HOME");
        } else if ("tab2".equals(tabId)) {
            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "M_MARKET");
        } else if ("tab4".equals(tabId)) {
            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "M_NEWS");
        } else if ("tab3".equals(tabId)) {
            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "M_CALENDAR");
        }
        // This must stay last, so the exit animation on the next change applies to the view shown
        // now.
        mainActivity.previousTabView = mainActivity.currentTabView;
    }
}
