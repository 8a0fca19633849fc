/*
 * Checks the change-password dialog's fields in order: old password present, old password equal to
 * the stored one, new password present. It calls MXXXXUserA.changePswd only when all three pass,
 * and each failure puts an error on the field that caused it.
 */
package com.fx678.finace.mxxxx.ui;

import android.view.View;
import android.widget.EditText;

class ChangePswdListener implements View.OnClickListener {
    final MXXXXUserA activity;
    final EditText oldPswdField;
    final EditText newPswdField;

    ChangePswdListener(MXXXXUserA activity, EditText oldPswdField, EditText newPswdField) {
        this.activity = activity;
        this.oldPswdField = oldPswdField;
        this.newPswdField = newPswdField;
    }

    @Override
    public void onClick(View v) {
        if (oldPswdField.getText().toString() != null && !"".equals(oldPswdField.getText().toString())) {
            oldPswdField.setError(null);

            // The comparison is against the "password" preference, whose default is empty. Because
            // an empty old password was already rejected above, the check can never pass when no
            // password is stored.
            if (activity.prefs.getString("password", "").equals(oldPswdField.getText().toString())) {
                if (newPswdField.getText().toString() != null && !"".equals(newPswdField.getText().toString())) {
                    activity.changePswd(newPswdField.getText().toString());
                } else {
                    newPswdField.setError("不能为空");
                }
            } else {
                oldPswdField.setError("与原密码不符");
            }
        } else {
            oldPswdField.setError("不能为空");
        }
    }
}
