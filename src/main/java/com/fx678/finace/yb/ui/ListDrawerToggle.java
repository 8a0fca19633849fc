package com.fx678.finace.yb.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle that keeps YBPriceListA.drawerOpen in step with the real drawer state, whether the
 * user swipes or taps.
 */
class ListDrawerToggle extends ActionBarDrawerToggle {

    final YBPriceListA listActivity;

    ListDrawerToggle(YBPriceListA activity, Activity paramActivity,
                     DrawerLayout paramDrawerLayout, Toolbar paramToolbar,
                     int paramInt1, int paramInt2) {
        super(paramActivity, paramDrawerLayout, paramToolbar, paramInt1, paramInt2);
        this.listActivity = activity;
    }

    @Override
    public void onDrawerClosed(View paramView) {
        super.onDrawerClosed(paramView);
        // Without this, onClick would toggle the drawer the wrong way after a swipe.
        listActivity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View paramView) {
        super.onDrawerOpened(paramView);
        listActivity.drawerOpen = true;
    }
}
