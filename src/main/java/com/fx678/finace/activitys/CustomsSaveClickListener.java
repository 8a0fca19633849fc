/*
 * Save handler for the custom-list dialog: blanks every checked entry, rebuilds comma-joined code
 * and name strings from the rest, stores both in preferences and asks the owner to reload through
 * 919.
 */
package com.fx678.finace.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

// 外部类
class CustomsSaveClickListener implements DialogInterface.OnClickListener {
    final Tab_PriceCustomsA owner;

    CustomsSaveClickListener(Tab_PriceCustomsA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < owner.checkedItems.length; i++) {
            if (owner.checkedItems[i]) {
                // A blank code marks the row as removed, so the next loop skips it.
                owner.codeList[i] = "";
                owner.nameList[i] = "";
            }
        }
        String names = "";
        String codes = "";
        for (int i = 0; i < owner.codeList.length; i++) {
            if (!"".equals(owner.codeList[i])) {
                codes += "," + owner.codeList[i];
                names += "," + owner.nameList[i];
            }
        }
        // 保存codes
        SharedPreferences prefs = owner.getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);
        // replaceFirst drops the leading comma: kept codes a and c give ",a,c", which is stored as
        // "a,c", and an empty list stores "".
        prefs.edit().putString("PA_CUSTOMS", codes.replaceFirst(",", "")).commit();
        // 保存names
        prefs.edit().putString("PA_CUSTOMS_NAME", names.replaceFirst(",", "")).commit();
        owner.sendMessage(919);  // 重新执行请求，刷新自选行情
    }
}
