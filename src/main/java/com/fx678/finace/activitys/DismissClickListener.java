/*
 * Dialog button handler that only closes its own dialog; onClick never reads the stored owner.
 */
package com.fx678.finace.activitys;

import android.content.DialogInterface;

// 外部类
class DismissClickListener implements DialogInterface.OnClickListener {

    final Tab_PriceCustomsA owner;

    DismissClickListener(Tab_PriceCustomsA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
