/*
 * Logout click handler that shows a progress dialog with an exiting message, then posts message 2
 * to the owner's handler after a 2000 ms delay.
 */
package com.fx678.finace.activitys;

import android.view.View;

// 外部类
class LogoutClickListener implements View.OnClickListener {
    final Tab_HomeA owner;

    LogoutClickListener(Tab_HomeA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.progressHelper.showProgress(owner.progressDialog, "正在退出...");
        owner.handler.sendEmptyMessageDelayed(2, 2000);
    }
}
