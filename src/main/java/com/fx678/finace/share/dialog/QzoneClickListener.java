/*
 * Click handler that shares to QQ Zone using the dialog's share type, then closes the dialog.
 */
package com.fx678.finace.share.dialog;

import android.view.View;

class QzoneClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    QzoneClickListener(ShareDialog sharedialog) {
        dialog = sharedialog;
    }

    @Override
    public void onClick(View v) {
        dialog.shareToQzone(dialog.shareType);
        dialog.dialog.dismiss();
    }
}
