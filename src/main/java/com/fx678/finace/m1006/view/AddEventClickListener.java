/*
 * Remembers a list row's position and, on click, hands it to the activity's addToCalendar, which
 * builds a calendar insert for that row.
 */
package com.fx678.finace.m1006.view;

import android.view.View;

class AddEventClickListener implements View.OnClickListener {
    final int position;
    final M1006FA.CalendarAdapter adapter;
    AddEventClickListener(M1006FA.CalendarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.addToCalendar(position);
    }
}
