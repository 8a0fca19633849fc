/*
 * Dialog button listener that dismisses the dialog whichever button was pressed; it keeps the
 * optional tab screen only as a field.
 */
package com.fx678.finace.activitys;

import android.content.DialogInterface;

/** 点击后关闭对话框 */
class DialogDismissListener implements DialogInterface.OnClickListener{
    final Tab_OptionalA tabOptional;
    DialogDismissListener(Tab_OptionalA tabOptional) {
        this.tabOptional = tabOptional;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
