/*
 * Applies UI changes to the shared fragment when message codes arrive, on the Looper of the thread
 * that built it. One code locks out further long-image requests and starts generation. The other
 * fills the title, time, source and content views and reveals the bottom bar and favorite button.
 * Other codes do nothing.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Toast;

class LongImageNewsDetailHandler extends Handler {
    final LongImageNewsDetailFragment fragment;

    LongImageNewsDetailHandler(LongImageNewsDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 890: start generating the long image; 902: news detail loaded
            case 890: 
                // Cleared before generateLongImage runs so that clicks arriving meanwhile fail the
                // listener's check; nothing in this handler sets it back to true.
                fragment.canGenerateLongImage = false;
                Toast.makeText(fragment.getActivity(), "\u957f\u56FE\u751F\u6210\u4E2D\uFF0C\u8BF7\u7A0D\u5019", Toast.LENGTH_SHORT).show();
                fragment.longImageLabel.setText("\u7A0D\u7B49...");
                fragment.generateLongImage();
                break;
            case 902: 
                // Hides the loading view once the detail has loaded.
                fragment.loadingView.setVisibility(View.GONE);
                fragment.titleView.setText(fragment.newsTitle);
                fragment.timeView.setText(fragment.newsTime);
                fragment.sourceView.setText( "\u6837\u4F8B\u8D44\u8BAF");
                // Parsing newsContent as HTML renders its markup as styled text instead of raw
                // tags, and the scrolling movement method lets the content view scroll its own
                // text.
                fragment.contentView.setText(Html.fromHtml(fragment.newsContent));
                fragment.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                fragment.bottomView.setVisibility(View.VISIBLE);
                fragment.favoriteButton.setVisibility(View.VISIBLE);
                break;
            default: 
                break;
        }
    }
}
