/*
 * Share callback for the home screen that does nothing on start and, on completion, shows a toast
 * reporting success or failure.
 */
package com.fx678.finace.activitys;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

// 外部类
class ShareResultListener implements SocializeListeners.SnsPostListener {

    final Tab_HomeA owner;

    ShareResultListener(Tab_HomeA owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int stCode, com.umeng.socialize.bean.SocializeEntity entity) {
        // Only status code 200 counts as success; any other value is appended to the failure
        // message.
        if (stCode == 200) {
            Toast.makeText(owner, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner, "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
        }
    }
}
