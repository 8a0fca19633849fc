/*
 * Hosts the intro pager. It reads the source value from the launching Intent, hands it to an
 * IntroPagerAdapter that builds one IntroFragment per page, and shows the first page. Google
 * Analytics activity tracking starts and stops with the activity's visible lifetime.
 */
package com.fx678.finace.a1000.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.fx678.finace.a1000.intro.IntroConstants;
import com.fx678.finace.a1000.intro.IntroPagerAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.xibushiyou.finace.R;

/**
 * "闪屏"界面，软件启动的时候使用
 */
public class A1000IntroductionFA extends FragmentActivity {
    private ViewPager pager;
    private IntroPagerAdapter adapter;
    private String source;

    @Override
    protected void onStart() {
        super.onStart();
        // 添加Google Analytics
        EasyTracker.getInstance().activityStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // 添加Google Analytics
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1000_vp);

        // Expects the launching Intent to carry extras; the source may still be null if the key is
        // absent, and it is passed on unchanged.
        source = getIntent().getExtras().getString(IntroConstants.KEY_SOURCE);

        setupPager();
    }

    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.a1000vPager);
        adapter = new IntroPagerAdapter(getSupportFragmentManager(),source);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
    }
}
