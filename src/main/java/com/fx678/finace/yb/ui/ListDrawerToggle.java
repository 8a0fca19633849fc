/*
 * Drawer toggle for the list screen that copies each real open or close of the drawer into the
 * activity's drawerOpen flag. The activity's own toggling in onClick and the 924 message read that
 * flag.
 */
package com.fx678.finace.yb.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class ListDrawerToggle extends ActionBarDrawerToggle {

    final YBPriceListA listActivity;

    ListDrawerToggle(YBPriceListA listActivity, Activity activity,
                     DrawerLayout drawerLayout, Toolbar toolbar,
                     int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // The list activity and the host activity are passed separately; YBPriceListA passes
        // itself for both.
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.listActivity = listActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // super runs first so the toolbar indicator finishes updating before the flag changes.
        super.onDrawerClosed(drawerView);
        listActivity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        listActivity.drawerOpen = true;
    }
}
