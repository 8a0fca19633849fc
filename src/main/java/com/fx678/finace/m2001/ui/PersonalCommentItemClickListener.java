/*
 * Handles taps on the personal comment list. With comments loaded, a tap on the footer row
 * (position equal to the count) pages in comments after the last comment's status id. With none
 * loaded, any tap reloads from the first page.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;
import android.widget.AdapterView;

class PersonalCommentItemClickListener implements AdapterView.OnItemClickListener {

    final M2001PersonalCenter activity;

    PersonalCommentItemClickListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.comments != null && activity.comments.size() > 0) {
            if (activity.comments.size() > 0 && activity.comments.size() == position) {
                int status_id = activity.comments.get(position - 1).getStatus_id();
                activity.commentLastId = status_id;
                activity.startCommentsTask(activity.new LoadCommentsTask());
            }
        } else {
            activity.commentLastId = 0;
            activity.startCommentsTask(activity.new LoadCommentsTask());// 重加载
        }
    }
}
