/*
 * On click, runs the register screen's captcha-and-SMS step without setting captchaPassed, then
 * dismisses the static verifyDialog shared by every MXXXXRegisterA instance.
 */
package com.fx678.finace.mxxxx.ui;

import android.view.View;

class RegisterDismissListener implements View.OnClickListener {
    final MXXXXRegisterA activity;

    RegisterDismissListener(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkCaptchaAndSendSms();
        MXXXXRegisterA.verifyDialog.dismiss();
    }
}
