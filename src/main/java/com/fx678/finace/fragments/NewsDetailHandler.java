package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.fx678.finace.share.dialog.ShareDialog;
import com.fx678.finace.share.network.ShareApi;
import com.fx678.finace.utils.TimeUtils;

/**
 * Runs on the thread that created it; the message codes are 902 (content loaded) and 890 (share
 * requested).
 */
class NewsDetailHandler extends Handler {
    NewsDetailHandler(NewsDetailFragment f) {
        this.ns = f;
    }

    @SuppressWarnings("deprecation")
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 902:
            // 新闻内容加载完成
            ns.loadingView.setVisibility(View.GONE);
            // A null content means loading failed: the spinner is still hidden and the action bar
            // still appears, but the text views stay empty.
            if (ns.content != null) {
                ns.titleView.setText(ns.title);
                ns.timeView.setText(ns.time);
                ns.sourceView.setText("示例资讯");
                ns.contentView.setText(Html.fromHtml(ns.content));
                // Needed so the TextView itself scrolls long articles.
                ns.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            ns.actionBar.setVisibility(View.VISIBLE);
            ns.favoriteContainer.setVisibility(View.VISIBLE);
            break;
        case 890:
            // 获取分享内容
            String newsid = ns.newsId;
            // The share text depends on the news id and the current time, not on the loaded
            // content, so sharing works before 902 arrives.
            String sharetext = new ShareApi().buildNewsShareUrl(newsid,
                    TimeUtils.getServerTime(ns.getActivity()));
            // 分享
            ShareDialog dlg = new ShareDialog(ns.getActivity(), 10003, "示例资讯-示例快讯：" + ns.title);
            dlg.setTargetUrl(sharetext);
            dlg.showDialog();

            break;
        default:
            break;
        }
    }

    final NewsDetailFragment  ns;
}
