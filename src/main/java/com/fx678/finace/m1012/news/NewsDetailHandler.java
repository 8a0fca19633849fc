/*
 * Handles messages on the looper of the thread that created it and reacts only to 890, ignoring
 * other codes. On 890 it reads the fragment's newsModel and newsTitle at that moment, builds the
 * share link from the news id and the current server time, and opens a ShareDialog whose text is
 * the title with a fixed prefix and whose target is that link.
 */
package com.fx678.finace.m1012.news;

import android.os.Handler;
import android.os.Message;

import com.fx678.finace.share.dialog.ShareDialog;
import com.fx678.finace.share.network.ShareApi;
import com.fx678.finace.utils.TimeUtils;

/**
 * 890: share the article (its share link built from the news id and the server time).
 */
class NewsDetailHandler extends Handler {
    final NewsDetailFragment fragment;

    NewsDetailHandler(NewsDetailFragment newsDetailFragment) {
        fragment = newsDetailFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 890:
                String shareUrl = new ShareApi().buildNewsShareUrl(fragment.newsModel.getNews_id(),
                        TimeUtils.getServerTime(fragment.getActivity()));
                ShareDialog dialog = new ShareDialog(fragment.getActivity(), ShareDialog.ACTION_TIMELINE_TEXT, "示例资讯-示例快讯：" + fragment.newsTitle);
                dialog.setTargetUrl(shareUrl);
                dialog.showDialog();
                break;
        }
    }
}
