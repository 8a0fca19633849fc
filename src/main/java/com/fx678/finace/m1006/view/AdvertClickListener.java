/*
 * On click, logs an analytics event, then opens the advert page with the URL and title that the
 * activity read from shared preferences when it was created.
 */
package com.fx678.finace.m1006.view;

import android.view.View;

import com.fx678.finace.utils.AdLauncher;
import com.umeng.analytics.MobclickAgent;

class AdvertClickListener implements View.OnClickListener{
    final M1006FA activity;
    AdvertClickListener(M1006FA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ADVERT_CALENDAR");
        // 友盟统计-广告位置
        //打开广告
        new AdLauncher().openWebPage(activity, activity.advertUrl, activity.advertTitle);
    }
}
