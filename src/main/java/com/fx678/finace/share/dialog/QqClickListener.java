/*
 * Click handler that first closes the share dialog, then shares to QQ using the dialog's share
 * type.
 */
package com.fx678.finace.share.dialog;

import android.view.View;

class QqClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    QqClickListener(ShareDialog sharedialog) {
        dialog = sharedialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        dialog.shareToQq(dialog.shareType);
    }
}
