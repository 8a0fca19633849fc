/*
 * Saves the push setting, then registers or unregisters the device with XGPushManager and shows a
 * toast for the new state.
 */
package com.fx678.finace.mxxxx.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.fx678.finace.mxxxx.account.AppSettings;
import com.tencent.android.tpush.XGPushManager;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA activity;

    PushSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setPushEnabled(activity, isChecked);
        if(isChecked){
            // The application context is used for both registration and toasts, since it stays
            // valid after the activity is gone.
            XGPushManager.registerPush(activity.getApplicationContext());
            Toast.makeText(activity.getApplicationContext(),"已打开",Toast.LENGTH_SHORT).show();
        }else{
            XGPushManager.unregisterPush(activity.getApplicationContext());
            Toast.makeText(activity.getApplicationContext(),"已关闭",Toast.LENGTH_SHORT).show();
        }

    }
}
