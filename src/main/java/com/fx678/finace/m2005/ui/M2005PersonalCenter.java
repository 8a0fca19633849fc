/*
 * Sets up a screen with a two-page pager and two tab views, keeping the "balance" and "binary"
 * intent extras in fields. onCreate wires the pager to its adapter and page listener, the tabs to
 * their click listeners and the back view to finish(), then queues message 5 on the handler.
 * beforeTabSwitch drops any queued message 5 and afterTabSwitch queues a new one, so calling them
 * in that order around a switch leaves exactly one pending.
 */
package com.fx678.finace.m2005.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import java.util.ArrayList;

/**
 * The binary options personal center: the balance and two pages of positions, open and settled.
 * Extras: "binary" (the products) and "balance".
 */
public class M2005PersonalCenter extends FragmentActivity {
    String balance;
    TextView balanceText;
    View firstTab;
    View secondTab;
    ViewPager viewPager;
    ArrayList<Parcelable> binaryList;
    final Handler handler = new PersonalCenterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2005_personal);
        balance = getIntent().getStringExtra("balance");
        binaryList = getIntent().getParcelableArrayListExtra("binary");
        balanceText = (TextView) findViewById(R.id.m2005_personal_balance);
        firstTab = findViewById(R.id.m2005_tab_open);
        secondTab = findViewById(R.id.m2005_tab_settled);
        viewPager = (ViewPager) findViewById(R.id.m2005_viewpager);
        viewPager.setAdapter(new PersonalPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new PersonalPageChangeListener(this));
        firstTab.setOnClickListener(new ShowFirstTabListener(this));
        secondTab.setOnClickListener(new ShowSecondTabListener(this));
        // Highlights the first tab at start, matching the pager's initial page 0.
        firstTab.setBackgroundResource(R.color.blue_100);
        findViewById(R.id.m2005_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        handler.sendEmptyMessage(5);
    }

    /** A pending balance update waits for the switch. */
    void beforeTabSwitch() {
        handler.removeMessages(5);
    }

    void afterTabSwitch() {
        handler.sendEmptyMessage(5);
    }
}
