/*
 * Forwards a tap on a leaderboard row to the host activity's callback, passing that row's user id
 * converted to a string.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;
import android.widget.AdapterView;

class Top10ItemClickListener implements AdapterView.OnItemClickListener {

    final Top10Fragment fragment;

    Top10ItemClickListener(Top10Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.callback.onUserSelected(fragment.top10List.get(position).getUser_id() + "");
    }
}
