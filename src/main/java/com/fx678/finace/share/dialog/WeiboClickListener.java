/*
 * Click handler that dispatches a Weibo share for the dialog's share type, then closes the dialog.
 */
package com.fx678.finace.share.dialog;

import android.view.View;

class WeiboClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    WeiboClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dispatchWeibo(dialog.shareType);
        dialog.dialog.dismiss();
    }
}
