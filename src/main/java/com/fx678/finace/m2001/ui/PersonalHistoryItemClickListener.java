/*
 * Handles taps on the play-history list. A tap on the footer row of a non-empty list requests
 * records after the last record's id. Any tap on a null or empty list reloads from the first page.
 * Taps on ordinary rows do nothing.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;
import android.widget.AdapterView;

class PersonalHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final M2001PersonalCenter activity;

    PersonalHistoryItemClickListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.playRecords != null && activity.playRecords.size() > 0
                && activity.playRecords.size() == position) {// 加载更多
            int record_id = activity.playRecords.get(position - 1).getRecord_id();
            activity.recordLastId = record_id;
            activity.startRecordsTask(activity.new LoadRecordsTask());
        } else if (activity.playRecords == null || activity.playRecords.size() <= 0) {
            activity.recordLastId = 0;
            activity.startRecordsTask(activity.new LoadRecordsTask());// 重加载
        }
    }

}
