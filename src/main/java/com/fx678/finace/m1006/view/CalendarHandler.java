/*
 * Runs on the thread that created it, the activity's main thread, and turns queued message codes
 * into UI work on the activity. That work covers updating the month label, rebuilding the list,
 * scrolling the date bar, starting loads and showing error toasts. Background loads and listeners
 * post codes here instead of touching views, so those view changes run on the main thread in the
 * order the messages were sent.
 */
package com.fx678.finace.m1006.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CalendarHandler extends Handler {
    final M1006FA activity;
    CalendarHandler(M1006FA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case M1006FA.MESSAGE.REFRESH_SEARCHBTN:
                // msg.obj is a date formatted as year-MM-dd, so args[1] is the one-based month;
                // "09" parses to 9 and picks monthNames[8].
                String[] args = ((String) msg.obj).split("-");
                activity.searchButton.setText(activity.monthNames[Integer.parseInt(args[1])-1]);
                break;
            case M1006FA.MESSAGE.REFRESH_LIST:
                activity.refreshList();
                // The toast tests the raw loaded list, not the filtered rows, so a day whose
                // events are all hidden by the published filter shows an empty list without it.
                if (activity.calDataList != null && activity.calDataList.size() == 0) {
                    Toast.makeText(activity.getApplicationContext(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case M1006FA.MESSAGE.SHIFT_DATES:
                activity.marklistScroll.smoothScrollTo(activity.scrollOffsetFor(10), 0);
                break;
            case M1006FA.MESSAGE.MARKLIST_CLICK:
                activity.marklistScroll.smoothScrollTo(activity.scrollOffsetFor(msg.arg1+1), 0);
                activity.onDaySelected(msg.arg1);
                break;
            case M1006FA.MESSAGE.SCHEDULED_REFRESH:
                activity.loadCalendar(activity.selectedDate);
                break;
            case M1006FA.MESSAGE.CHECK_NETWORK:
                activity.swipeContainer.setRefreshing(false);
                Toast.makeText(activity.getApplicationContext(), "（●—●）您的网络环境比较差...", Toast.LENGTH_SHORT).show();
                break;
            case M1006FA.MESSAGE.REFRESH_FAILED:
                Toast.makeText(activity.getApplicationContext(), "数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
                break;
            case M1006FA.MESSAGE.REFRESH_FAILED_EMPTY:
                Toast.makeText(activity.getApplicationContext(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                break;
            case M1006FA.MESSAGE.SELECT_YEAR:
                activity.showDatePicker();
                break;
            default:break;
        }
    }
}
