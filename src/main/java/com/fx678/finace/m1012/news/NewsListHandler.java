/*
 * Turns the list fragment's message codes into calls on it: 902 shows a loaded page, 903 loads the
 * first page, 931 records a read id and 932 reapplies read states. Other codes are ignored.
 */
package com.fx678.finace.m1012.news;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class NewsListHandler extends Handler {
    final NewsListFragment fragment;
    NewsListHandler(NewsListFragment newsListFragment) {
        // The no-argument constructor binds to the looper of the thread that creates it, here
        // during the fragment's field setup.
        super();

        fragment = newsListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // loaded news
            case 902:
                fragment.showNews((ArrayList)msg.obj);
                break;

            // refresh read states
            case 932:
                if (fragment.adapter != null) {
                    fragment.refreshReadStates();
                }
                break;

            // load the first page
            case 903:
                fragment.loadNews(fragment.column, "0");
                break;

            // mark news as read
            case 931:
                fragment.markAsRead((String) msg.obj);
                break;
        }
    }
}
