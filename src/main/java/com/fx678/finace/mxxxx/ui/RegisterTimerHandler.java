/*
 * Ticks the registration countdown stored under "timeback", showing the remaining seconds on
 * verifyButton until the count runs out.
 */
package com.fx678.finace.mxxxx.ui;

import android.os.Handler;
import android.os.Message;

class RegisterTimerHandler extends Handler {
    final MXXXXRegisterA activity;

    RegisterTimerHandler(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 898:
                // A stored 3 becomes 2 and shows 2 seconds. At 1 or less, "timeback_start" resets
                // to 0, the button becomes clickable again and countdownTask is cancelled, so 0 is
                // never displayed.
                if (activity.prefs.getInt("timeback", 0) > 1) {
                    activity.prefs.edit().putInt("timeback", activity.prefs.getInt("timeback", 0) - 1).commit();

                    activity.verifyButton.setClickable(false);
                    activity.verifyButton.setText(activity.prefs.getInt("timeback", 0) + "秒后可重新获取");
                } else {
                    activity.prefs.edit().putLong("timeback_start", 0).commit();
                    activity.verifyButton.setText("获取验证码");
                    activity.verifyButton.setClickable(true);
                    activity.countdownTask.cancel();
                }
                break;
            default:
                break;
        }
    }
}
