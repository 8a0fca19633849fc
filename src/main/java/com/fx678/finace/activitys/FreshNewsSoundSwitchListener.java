/*
 * Reacts to the sound switch on the fresh news screen by saving the new setting through
 * AppSettings and then showing a short toast for the new state.
 */
package com.fx678.finace.activitys;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.fx678.finace.mxxxx.account.AppSettings;

class FreshNewsSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FreshNewsFA freshNews;
    FreshNewsSoundSwitchListener(FreshNewsFA freshNews) {
        this.freshNews = freshNews;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setting is saved before the toast, so it is already stored by the time the message
        // appears.
        AppSettings.setSoundEnabled(freshNews, isChecked);
        final String toastMsg = isChecked ? "已打开设置铃声" : "已打开静音";
        Toast.makeText(freshNews, toastMsg, Toast.LENGTH_SHORT).show();
    }
}
