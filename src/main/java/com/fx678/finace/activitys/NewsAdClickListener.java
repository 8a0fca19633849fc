/*
 * Ad click handler that logs a Umeng analytics event named from the ad id, then opens the ad's URL
 * and title as a web page.
 */
package com.fx678.finace.activitys;

import android.view.View;

// 外部类
class NewsAdClickListener implements View.OnClickListener {

    final Tab_NewsA owner;

    NewsAdClickListener(Tab_NewsA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 友盟统计广告点击量
        com.umeng.analytics.MobclickAgent.onEvent(owner, "ADVERT_NEWS_" + owner.adId);
        owner.adOpener.openWebPage(owner, owner.adUrl, owner.adTitle);
    }
}
