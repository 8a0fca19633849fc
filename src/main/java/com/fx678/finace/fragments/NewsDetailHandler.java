/*
 * Runs, on the handler's thread, the two actions the detail screen posts by message code. Code 902
 * fills the title, time, source and HTML body once loading ends, and code 890 opens the share
 * dialog. Any other code is ignored.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.fx678.finace.share.dialog.ShareDialog;
import com.fx678.finace.share.network.ShareApi;
import com.fx678.finace.utils.TimeUtils;

class NewsDetailHandler extends Handler {
    NewsDetailHandler(NewsDetailFragment f) {
        this.fragment = f;
    }

    @SuppressWarnings("deprecation")
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 902:
            // 新闻内容加载完成
            fragment.loadingView.setVisibility(View.GONE);
            // Null content leaves the text views as they were, but the action bar and the favorite
            // container below are still shown.
            if (fragment.content != null) {
                fragment.titleView.setText(fragment.title);
                fragment.timeView.setText(fragment.time);
                fragment.sourceView.setText("示例资讯");
                // Html.fromHtml turns the HTML body into styled text, and the scrolling movement
                // method lets the view scroll when the text is longer than its bounds.
                fragment.contentView.setText(Html.fromHtml(fragment.content));
                fragment.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            fragment.actionBar.setVisibility(View.VISIBLE);
            fragment.favoriteContainer.setVisibility(View.VISIBLE);
            break;
        case 890:
            // 获取分享内容
            // The share link depends on the news id and the current time, not on the loaded
            // content, so sharing works before 902 arrives.
            String shareUrl = new ShareApi().buildNewsShareUrl(fragment.newsId,
                    TimeUtils.getServerTime(fragment.getActivity()));
            // 分享
            ShareDialog dlg = new ShareDialog(fragment.getActivity(), ShareDialog.ACTION_TIMELINE_TEXT, "示例资讯-示例快讯：" + fragment.title);
            dlg.setTargetUrl(shareUrl);
            dlg.showDialog();

            break;
        default:
            break;
        }
    }

    final NewsDetailFragment  fragment;
}
