/*
 * Saves the high live-refresh level, switches self-refresh on when this level is enabled, and
 * posts message 886 so SettingHandler can re-check all three levels.
 */
package com.fx678.finace.mxxxx.ui;

import android.widget.CompoundButton;

import com.fx678.finace.mxxxx.account.AppSettings;

class LiveHighSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA activity;

    LiveHighSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //判断当前状态进行相应的操作
        AppSettings.setLiveHighEnabled(activity, isChecked);
        if (isChecked) {
            activity.liveSelfFreshSwitch.setChecked(true);
        }

        activity.handler.sendEmptyMessage(886);
    }
}
