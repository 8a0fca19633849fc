/*
 * Lets a tap on the splash screen go to the main screen, but only while the screen's navigated
 * flag is still 0.
 */
package com.fx678.finace.activitys;

import android.view.View;

/** 启动页进入主界面事件 */
class LogoClickListener implements View.OnClickListener{
    final LogoA logo;
    LogoClickListener(LogoA logo) {
        this.logo = logo;
    }

    @Override
    public void onClick(View v) {
        if (logo.navigated == 0) {
            logo.goToMain();
        }
    }
}
