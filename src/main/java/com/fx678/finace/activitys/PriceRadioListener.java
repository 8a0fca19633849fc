/*
 * Switches the price detail screen's fragment to match the checked radio button, passing the
 * checked id straight to showFragment as its key.
 */
package com.fx678.finace.activitys;

import android.widget.RadioGroup;

// 单选切换事件
class PriceRadioListener implements RadioGroup.OnCheckedChangeListener{
    final PriceFA priceActivity;
    PriceRadioListener(PriceFA priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        priceActivity.showFragment(checkedId);
    }
}
