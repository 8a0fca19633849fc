package com.fx678.finace.activitys;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

// 外部类
class HomeDrawerToggle extends ActionBarDrawerToggle {
    /**
     * The owner's drawerOpen flag mirrors the drawer state.
     */
    final Tab_HomeA owner;

    HomeDrawerToggle(Tab_HomeA owner, Activity activity, DrawerLayout drawerLayout,
                     Toolbar toolbar, int openDrawerContentDescRes,
                     int closeDrawerContentDescRes) {
        // The owner is stored after super() because Java requires the superclass constructor to
        // run first.
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = owner;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    @Override
    public void onDrawerClosed(View view) {
        // super runs first so the toggle keeps its own icon and state handling.
        super.onDrawerClosed(view);
        owner.drawerOpen = false;
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        // The flag is set only once the drawer is fully open, not while it is sliding.
        super.onDrawerOpened(drawerView);
        owner.drawerOpen = true;
    }
}
