/*
 * Opens the code that codeMap maps to items[2] through priceSelector with the owner's market type,
 * then closes the owner's dialog; items needs three or more entries.
 */
package com.fx678.finace.activitys;

import android.view.View;

// 外部类
class HomeThirdItemClickListener implements View.OnClickListener {

    final Tab_HomeA owner;
    final CharSequence[] items;

    HomeThirdItemClickListener(Tab_HomeA owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        owner.priceSelector.open(owner, owner.codeMap.get(items[2]), owner.marketType);
        owner.dialog.dismiss();
    }
}
