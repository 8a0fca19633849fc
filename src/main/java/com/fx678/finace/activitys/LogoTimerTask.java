/*
 * Timer task that moves the splash screen on to the main screen, using the same navigated check as
 * the tap listener.
 */
package com.fx678.finace.activitys;

import java.util.TimerTask;

/** 启动页定时进入主界面 */
class LogoTimerTask extends TimerTask {
    final LogoA logo;
    LogoTimerTask(LogoA logo) {
        this.logo = logo;
    }

    @Override
    public void run() {
        if (logo.navigated == 0) {
            logo.goToMain();
        }
    }
}
