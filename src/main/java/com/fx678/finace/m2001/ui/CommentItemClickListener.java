/*
 * Handles taps on the top-10 comment list. Only the footer row, whose position equals the comment
 * count, reacts, by paging in comments after the last one.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final M2001KGameTop10 activity;

    CommentItemClickListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击列表末尾的“加载更多”
        if (activity.comments.size() > 0 && activity.comments.size() == position) {
            int status_id = activity.comments.get(position - 1).getStatus_id();
            // A last status id of 1 or less is taken as the end of the list. For example, id 1
            // shows the all-loaded text instead of starting another load.
            if (status_id > 1) {
                activity.lastId = status_id;
                activity.executeLoadTask(activity.new LoadCommentsTask());
            } else {
                activity.moreText.setText("已全部加载完!");
            }
        }
    }
}
