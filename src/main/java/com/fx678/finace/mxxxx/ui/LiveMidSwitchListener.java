/*
 * Saves the mid live-refresh level. Enabling it forces self-refresh on, and every change posts 886
 * so SettingHandler can clear self-refresh when all levels are off.
 */
package com.fx678.finace.mxxxx.ui;

import android.widget.CompoundButton;

import com.fx678.finace.mxxxx.account.AppSettings;

class LiveMidSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA activity;

    LiveMidSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //判断当前状态进行相应的操作
        AppSettings.setLiveMidEnabled(activity, isChecked);
        if (isChecked) {
            activity.liveSelfFreshSwitch.setChecked(true);
        }
        activity.handler.sendEmptyMessage(886);
    }
}
