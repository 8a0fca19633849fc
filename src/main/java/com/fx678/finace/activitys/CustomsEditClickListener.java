/*
 * Click handler that rereads the saved custom codes and names from the "optionaldata" preferences
 * into the owner. It then either asks for the empty-list notice (917) or opens the delete dialog.
 */
package com.fx678.finace.activitys;

import android.content.Context;
import android.view.View;

// 外部类
class CustomsEditClickListener implements View.OnClickListener {

    final Tab_PriceCustomsA owner;

    CustomsEditClickListener(Tab_PriceCustomsA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.customCodes = owner.getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS).getString("PA_CUSTOMS", "");
        owner.customNames = owner.getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS).getString("PA_CUSTOMS_NAME", "");
        // A null value and an empty string both count as no saved codes.
        if (owner.customCodes == null || "".equals(owner.customCodes)) {
            owner.sendMessage(917); // 提示用户自选为空
        } else {
            owner.showDeleteDialog();
        }
    }
}
