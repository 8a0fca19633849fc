/*
 * Click handler that dispatches a WeChat timeline share for the dialog's share type, then closes
 * the dialog.
 */
package com.fx678.finace.share.dialog;

import android.view.View;

class WechatTimelineClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    WechatTimelineClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dispatchWechatTimeline(dialog.shareType);
        dialog.dialog.dismiss();
    }
}
