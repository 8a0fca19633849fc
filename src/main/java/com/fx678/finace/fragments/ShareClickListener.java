/*
 * Requests sharing by posting message 890 to the detail fragment's handler, and does nothing while
 * canShare is false.
 */
package com.fx678.finace.fragments;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    ShareClickListener(NewsDetailFragment f) {
        this.fragment = f;
    }
    
    final NewsDetailFragment  fragment;
    
    public void onClick(View v) {
        if (fragment.canShare) {
            // 请求分享
            fragment.handler.sendEmptyMessage(890);
        }
    }
}
