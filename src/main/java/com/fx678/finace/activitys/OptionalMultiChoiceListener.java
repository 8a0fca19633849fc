/*
 * Records each tick or untick in the delete dialog into owner.checked at the tapped row's index,
 * where the delete handler later reads it.
 */
package com.fx678.finace.activitys;

import android.content.DialogInterface;

// 外部类
class OptionalMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final Tab_OptionalA owner;

    OptionalMultiChoiceListener(Tab_OptionalA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        owner.checked[which] = isChecked;
    }
}
