/*
 * Keeps owner.checkedItems in step with the multi-choice dialog, storing each new checked state at
 * the tapped row's index.
 */
package com.fx678.finace.activitys;

import android.content.DialogInterface;

// 外部类
class CustomsMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final Tab_PriceCustomsA owner;

    CustomsMultiChoiceListener(Tab_PriceCustomsA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        owner.checkedItems[which] = isChecked;
    }
}
