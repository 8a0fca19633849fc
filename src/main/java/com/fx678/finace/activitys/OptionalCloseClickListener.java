/*
 * Close button handler that finishes the owner activity; nothing is saved before it closes.
 */
package com.fx678.finace.activitys;

import android.view.View;

// 外部类
class OptionalCloseClickListener implements View.OnClickListener {

    final Tab_OptionalA owner;

    OptionalCloseClickListener(Tab_OptionalA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
