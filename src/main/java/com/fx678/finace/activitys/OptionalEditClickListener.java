/*
 * Edit button handler. With no saved codes, it sends a bundle holding total 3 to the owner's
 * handler and asks for the 917 empty-list toast; otherwise it opens the delete dialog.
 */
package com.fx678.finace.activitys;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

// 外部类
class OptionalEditClickListener implements View.OnClickListener {

    final Tab_OptionalA owner;

    OptionalEditClickListener(Tab_OptionalA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A null array, as left after every row is deleted, counts as empty.
        if (owner.codes == null || owner.codes.length <= 0) {
            Message msg = owner.handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("total", 3);
            msg.setData(b);
            owner.handler.sendMessage(msg);
            owner.sendMessage(917); // 提示无自选信息，用户选择需要添加自选行情提示
        } else {// 管理自选
            // 弹出自选管理框
            owner.showDeleteDialog();
        }
    }
}
