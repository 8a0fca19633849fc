package com.fx678.finace.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class TeacherItemClickListener implements AdapterView.OnItemClickListener{
    final TeacherTeamA teamActivity;
    TeacherItemClickListener(TeacherTeamA teamActivity) {
        this.teamActivity = teamActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent();
        Bundle bd = new Bundle();// 设置值并传递给下个Activity
        // position indexes the teachers list directly, so the list must match the adapter's order;
        // each item is an AdviserInfo, which is Serializable.
        bd.putSerializable("personal_details", teamActivity.teachers.get(position));
        it.putExtras(bd);
        // The target screen reads the item back under the key "personal_details".
        it.setClass(teamActivity, Personal_Details.class);
        teamActivity.startActivity(it);
    }
}
