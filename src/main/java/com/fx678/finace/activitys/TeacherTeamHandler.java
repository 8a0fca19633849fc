/*
 * Handler for the teacher team screen. On message 1 it attaches the screen's adapter to its list
 * view and notifies the adapter that the data changed.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;

class TeacherTeamHandler extends Handler {
    final TeacherTeamA teamActivity;
    TeacherTeamHandler(TeacherTeamA teamActivity) {
        this.teamActivity = teamActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                teamActivity.listView.setAdapter(teamActivity.adapter);
                teamActivity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
