/*
 * Confirms the delete dialog for the optional list. It keeps every unchecked row, writes the kept
 * codes, names and exchanges back to preferences as comma-joined strings, and rebuilds the owner's
 * parallel arrays from them. If any codes remain, it fetches their prices again; otherwise it
 * clears both list views locally.
 */
package com.fx678.finace.activitys;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.SimpleAdapter;

import com.xibushiyou.finace.R;

import java.util.ArrayList;

// 外部类
class OptionalDeleteClickListener implements DialogInterface.OnClickListener {

    final Tab_OptionalA owner;

    OptionalDeleteClickListener(Tab_OptionalA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String codes = "";
        String names = "";
        String exs = "";
        for (int i = 0; i < owner.codes.length; i++) {
            if (!owner.checked[i]) {
                // The first kept row starts each string with no comma, and later rows are appended
                // with one, so keeping rows b and d of a,b,c,d gives "b,d".
                if ("".equals(codes)) {
                    codes = owner.codes[i];
                    names = owner.names[i];
                    exs = owner.exchanges[i];
                } else {
                    codes += "," + owner.codes[i];
                    names += "," + owner.names[i];
                    exs += "," + owner.exchanges[i];
                }
            }
        }
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putString("prefoptional", codes);
        editor.putString("prefoptionalname", names);
        editor.putString("prefex", exs);
        editor.putString("optional_selected", "");
        owner.rawCodes = codes;
        if (!"".equals(codes)) {
            // A string with no comma holds a single entry, so arrays of length one are built by
            // hand.
            if (codes.indexOf(",") < 0) {
                owner.codes = new String[1];
                owner.codes[0] = codes;
                owner.names = new String[1];
                owner.names[0] = names;
                owner.exchanges = new String[1];
                owner.exchanges[0] = exs;
            } else {
                owner.codes = codes.split(",");
                owner.names = names.split(",");
                owner.exchanges = exs.split(",");
            }
            // A new all-false checked array of the new length means the next dialog starts with no
            // row ticked.
            owner.checked = new boolean[owner.codes.length];
        } else {
            // When everything is removed, the arrays become null, which the edit listener
            // treats as an empty list.
            owner.codes = null;
            owner.names = null;
            owner.exchanges = null;
            owner.checked = null;
        }
        // The edits are written synchronously before the dialog closes and the prices are fetched
        // again.
        editor.commit();
        dialog.dismiss();
        if (!"".equals(owner.rawCodes)) {
            owner.fetchPrices(owner.rawCodes);
        } else {
            // 清空本地数据
            owner.nameRows = new ArrayList<>();
            // A new SimpleAdapter over the empty nameRows blanks the name column.
            SimpleAdapter nameAdapter = new SimpleAdapter(owner, owner.nameRows, R.layout.pricenameitem, new String[]{"Name"}, new int[]{R.id.pricename});
            owner.priceNameList.setAdapter(nameAdapter);
            owner.priceRows = new ArrayList<>();
            ((Tab_OptionalA.PriceAdapter) owner.priceList.getAdapter()).notifyDataSetChanged();
        }
    }
}
