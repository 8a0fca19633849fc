/*
 * Builds a TabActivity with five tabs from parallel arrays of tags, activities, icons and titles.
 * Each tab gets an inflated indicator view and runs its activity as the tab content. Tab changes
 * go to MainTabChangeListener. Back is handled here with a two-press rule, which the tab
 * activities rely on when they pass Back to their parent.
 */
package com.fx678.finace.activitys;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.m1006.view.M1006FA;
import com.fx678.finace.mxxxx.ui.MXXXXListA;
import com.xibushiyou.finace.R;

/**
 * 主界面: the five tabs home, market, calendar, news and more. The tabs pass Back up to this
 * screen, where a second press within two seconds leaves the app.
 */
public class MainA extends TabActivity {

    private static final int BACK_PRESS_INTERVAL = 2000;

    /**
     * Static, so it is reachable without an instance of this activity; it is set on each onCreate.
     */
    static TabHost tabHost;
    View currentTabView;
    View previousTabView;
    private long lastBackPressTime;

    /**
     * These four arrays are read by the same index i, so they must keep the same length and order.
     */
    private String[] tabTags = {"tab1", "tab2", "tab3", "tab4", "tab5"};
    private Class[] tabActivities = {Tab_HomeA.class, Tab_PriceListA.class, M1006FA.class,
            Tab_NewsA.class, MXXXXListA.class};
    private int[] tabIcons = {R.drawable.bottombar_01, R.drawable.bottombar_02,
            R.drawable.bottombar_03, R.drawable.bottombar_04, R.drawable.bottombar_05};
    private String[] tabTitles = {"首页", "行情", "日历", "资讯", "更多"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);
        tabHost = getTabHost();
        for (int i = 0; i < tabTags.length; i++) {
            Intent intent = new Intent(this, tabActivities[i]);
            tabHost.addTab(tabHost.newTabSpec(tabTags[i])
                    .setIndicator(createTabIndicator(tabTitles[i], i)).setContent(intent));
        }
        // The first tab is selected before the change listener is attached, so the initial
        // selection does not reach the listener.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
    }

    private View createTabIndicator(String label, int tabIndex) {
        // Inflated with no parent because TabHost attaches the indicator itself.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.t_mainactivity_tabindicator, null);
        ((TextView) tabIndicator.findViewById(R.id.titletab)).setText(label);
        ((ImageView) tabIndicator.findViewById(R.id.img)).setImageResource(tabIcons[tabIndex]);
        return tabIndicator;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms sets the time and shows the toast; a press at 11500 ms is
        // 1500 ms later and finishes; a press at 12500 ms instead restarts the wait. The zero
        // check makes the very first press always show the toast.
        if (lastBackPressTime == 0 || System.currentTimeMillis() - lastBackPressTime >= BACK_PRESS_INTERVAL) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }
}
