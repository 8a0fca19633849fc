/*
 * Saves the self-refresh setting and keeps the live service and the three level switches in step
 * with it.
 */
package com.fx678.finace.mxxxx.ui;

import android.widget.CompoundButton;

import com.fx678.finace.mxxxx.account.AppSettings;

class LiveSelfRefreshSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA activity;

    LiveSelfRefreshSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setLiveSelfRefreshEnabled(activity, isChecked);
        if (!isChecked) {
            activity.stopLiveService();
            // setChecked notifies a switch's change listener only when its state actually changes,
            // so unchecking levels that are already off triggers nothing further. Turning off the
            // last level makes SettingHandler uncheck this switch, which lands here with isChecked
            // false.
            activity.liveHighSwitch.setChecked(false);
            activity.liveMidSwitch.setChecked(false);
            activity.liveLowSwitch.setChecked(false);
        } else {
            activity.stopLiveService();
            activity.startLiveService();
            activity.liveHighSwitch.setChecked(true);
        }
    }
}
