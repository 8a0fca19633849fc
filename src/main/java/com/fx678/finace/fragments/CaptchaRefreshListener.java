/*
 * Refreshes the captcha in CaptchaDialogFragment by reading a new image and code from
 * CaptchaHelper into the dialog's fields.
 */
package com.fx678.finace.fragments;

import android.view.View;

import com.fx678.finace.utils.CaptchaHelper;

class CaptchaRefreshListener implements View.OnClickListener {
    final CaptchaDialogFragment owner;
    CaptchaRefreshListener(CaptchaDialogFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // Image and code are replaced in the same click, so the stored code stays paired with the
        // picture shown.
        owner.captchaImage.setImageBitmap(CaptchaHelper.getInstance().getCaptchaImage());
        owner.captchaCode=CaptchaHelper.getInstance().getCaptchaCode();

    }
}
