/*
 * Compares the typed captcha with the code held in captchaId. A match marks the captcha as passed,
 * runs the SMS step and closes the static verifyDialog; a mismatch only shows a toast and leaves
 * the dialog open.
 */
package com.fx678.finace.mxxxx.ui;

import android.view.View;
import android.widget.Toast;

class RegisterVerifyListener implements View.OnClickListener {
    final MXXXXRegisterA activity;

    RegisterVerifyListener(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The comparison ignores case, so typed "ab3x" matches the code "AB3X". captchaPassed is
        // set before checkCaptchaAndSendSms, so that call already sees it as true.
        if (activity.captchaEdit.getText().toString().toLowerCase().equals(activity.captchaId.toLowerCase())) {
            Toast.makeText(activity, "验证码正确,正在发送短信", Toast.LENGTH_SHORT).show();
            activity.captchaPassed = true;
            activity.checkCaptchaAndSendSms();
            MXXXXRegisterA.verifyDialog.dismiss();
        } else {
            Toast.makeText(activity, "验证码错误,请重新输入", Toast.LENGTH_SHORT).show();
        }
    }
}
