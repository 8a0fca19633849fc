/*
 * Tracks the price list's side drawer. Each open or close first runs the base toggle's behaviour,
 * then records the state in the list screen's drawerOpen flag. PriceListHandler clears the same
 * flag when it closes the drawer.
 */
package com.fx678.finace.activitys;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/** 对侧栏的展开或收起事件的处理 */
class PriceListDrawerToggle extends ActionBarDrawerToggle {
    final Tab_PriceListA priceList;
    PriceListDrawerToggle(Tab_PriceListA priceList, Activity activity, DrawerLayout DrawerLayout,
                    Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, DrawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.priceList = priceList;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The flag is true while the drawer is open and false when it is closed.
        priceList.drawerOpen = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Set after the base call, matching the order used on open.
        priceList.drawerOpen = false;
    }
}
