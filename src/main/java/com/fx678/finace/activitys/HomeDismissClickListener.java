/*
 * Click handler that closes the owner's current dialog, which must be non-null by then.
 */
package com.fx678.finace.activitys;

import android.view.View;

// 外部类
class HomeDismissClickListener implements View.OnClickListener {

    final Tab_HomeA owner;

    HomeDismissClickListener(Tab_HomeA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
