/*
 * Checks the new nickname typed in the change-name dialog and passes it to MXXXXUserA.changeName
 * only when it is non-empty.
 */
package com.fx678.finace.mxxxx.ui;

import android.view.View;
import android.widget.EditText;

import com.xibushiyou.finace.R;

class ChangeNameListener implements View.OnClickListener {
    final MXXXXUserA activity;
    final View dialogView;

    ChangeNameListener(MXXXXUserA activity, View dialogView) {
        this.activity = activity;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        EditText newNameEdit = (EditText) dialogView.findViewById(R.id.et_newname);
        // There is no trimming, so a name made only of spaces counts as non-empty and is sent. An
        // empty field gets an error, and the dialog stays open.
        if (newNameEdit.getText().toString() != null && !"".equals(newNameEdit.getText().toString())) {
            newNameEdit.setError(null);
            activity.changeName(newNameEdit.getText().toString());
        } else {
            newNameEdit.setError("不能为空");
        }
    }
}
