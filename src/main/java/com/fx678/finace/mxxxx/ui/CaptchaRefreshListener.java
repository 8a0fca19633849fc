/*
 * On click, puts a new captcha image from the CaptchaHelper singleton into the register screen and
 * stores its code in captchaId, which RegisterVerifyListener compares against the typed text.
 */
package com.fx678.finace.mxxxx.ui;

import android.view.View;

import com.fx678.finace.utils.CaptchaHelper;

class CaptchaRefreshListener implements View.OnClickListener {
    final MXXXXRegisterA activity;

    CaptchaRefreshListener(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.captchaImage.setImageBitmap(CaptchaHelper.getInstance().getCaptchaImage());
        activity.captchaId = CaptchaHelper.getInstance().getCaptchaCode();
    }
}
