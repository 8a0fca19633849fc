/*
 * Push registration callback for the splash screen. On success or failure it puts a text with the
 * token, and on failure the error code and message, into the screen's handlerMessage and sends it.
 */
package com.fx678.finace.activitys;

import com.tencent.android.tpush.XGIOperateCallback;

// 信鸽推送
class XGPushCallback implements XGIOperateCallback {
    final LogoA logo;
    XGPushCallback(LogoA logo) {
        this.logo = logo;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        logo.handlerMessage.obj = "+++ register push sucess. token:" + data;
        // sendToTarget delivers the message to the handler it was obtained from, so handlerMessage
        // must have a target set before registration.
        logo.handlerMessage.sendToTarget();
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        logo.handlerMessage.obj = "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg;
        logo.handlerMessage.sendToTarget();
    }
}
