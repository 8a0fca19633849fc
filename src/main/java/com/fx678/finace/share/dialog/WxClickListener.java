/*
 * Click handler that dispatches a WeChat chat share for the dialog's share type, then closes the
 * dialog.
 */
package com.fx678.finace.share.dialog;

import android.view.View;

class WxClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    WxClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dispatchWechatSession(dialog.shareType);
        dialog.dialog.dismiss();
    }
}
