/*
 * Handles message 886 from the three live-level listeners: when high, mid and low are all
 * unchecked, it unchecks the self-refresh switch. Posting the message defers this test until the
 * switch callback that sent it has returned.
 */
package com.fx678.finace.mxxxx.ui;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
    final MXXXXSettingA activity;

    SettingHandler(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 886:
                if (!activity.liveHighSwitch.isChecked() && !activity.liveMidSwitch.isChecked() && !activity.liveLowSwitch.isChecked()) {
                    activity.liveSelfFreshSwitch.setChecked(false);
                }
                break;
            default:
                break;
        }
    }
}
