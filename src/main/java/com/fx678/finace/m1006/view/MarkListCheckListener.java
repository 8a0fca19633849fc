/*
 * Maps the checked date-bar button id to its index in the activity's date list. Only when that
 * index differs from the last one does it post a MARKLIST_CLICK message, so the handler scrolls
 * the bar and loads the chosen day.
 */
package com.fx678.finace.m1006.view;

import android.os.Message;
import android.widget.RadioGroup;

import com.xibushiyou.finace.R;

class MarkListCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final M1006FA activity;
    MarkListCheckListener(M1006FA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
        /* 点击日历条
         * 滚动日历条，刷新searchButton和列表
         */
        activity.dateInRange = true;
        // An id with no case, including -1 from clearCheck, leaves index at -1; the handler then
        // scrolls the bar to its start, and onDaySelected ignores it.
        int index = -1;
        switch (checkedId) {
            case R.id.text1: index = 0; break;
            case R.id.text2: index = 1; break;
            case R.id.text3: index = 2; break;
            case R.id.text4: index = 3; break;
            case R.id.text5: index = 4; break;
            case R.id.text6: index = 5; break;
            case R.id.text7: index = 6; break;
            case R.id.text8: index = 7; break;
            case R.id.text9: index = 8; break;
            case R.id.text10: index = 9; break;
            case R.id.text11: index = 10; break;
            case R.id.text12: index = 11; break;
            case R.id.text13: index = 12; break;
            case R.id.text14: index = 13; break;
            case R.id.text15: index = 14; break;
            case R.id.text16: index = 15; break;
            case R.id.text17: index = 16; break;
            case R.id.text18: index = 17; break;
            case R.id.text19: index = 18; break;
            case R.id.text20: index = 19; break;
            case R.id.text21: index = 20; break;
        }
        // Comparing with selectedIndex drops repeat events for the same button, so one day does
        // not get a second scroll and load.
        if (activity.selectedIndex!=index) {
            activity.selectedIndex = index;
            Message msg = activity.handler.obtainMessage();
            msg.what = M1006FA.MESSAGE.MARKLIST_CLICK;
            msg.arg1 = activity.selectedIndex;
            msg.arg2 = checkedId;
            activity.handler.sendMessage(msg);
        }
    }
}
