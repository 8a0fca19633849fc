/*
 * Saves the low live-refresh level. Enabling it forces self-refresh on, and message 886 lets
 * SettingHandler turn self-refresh off once no level remains checked.
 */
package com.fx678.finace.mxxxx.ui;

import android.widget.CompoundButton;

import com.fx678.finace.mxxxx.account.AppSettings;

class LiveLowSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA activity;

    LiveLowSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //判断当前状态进行相应的操作
        AppSettings.setLiveLowEnabled(activity, isChecked);
        if (isChecked) {
            activity.liveSelfFreshSwitch.setChecked(true);
        }
        activity.handler.sendEmptyMessage(886);
    }
}
