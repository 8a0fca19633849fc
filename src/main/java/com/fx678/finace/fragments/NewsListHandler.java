/*
 * Turns NewsListFragment's message codes into actions: 903 reloads the first page from newsUrl, 1
 * shows the load-failure dialog, and any other code is ignored.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;

class NewsListHandler extends Handler {
    NewsListHandler(NewsListFragment f) {
        this.fragment = f;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 903:
            // 重新加载新闻
            fragment.loadNews(fragment.newsUrl);
            break;
        case 1:
            // 新闻加载失败
            fragment.showErrorDialog("异常", 1);
            break;
        default:
            break;
        }
    }

    final NewsListFragment  fragment;
}
