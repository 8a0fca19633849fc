package com.fx678.finace.m2002.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Only the "more" footer after the last comment reacts: it loads the page older than that comment.
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final M2002CommentHistory activity;

	CommentItemClickListener(M2002CommentHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The "more" footer comes right after the last comment, so its position equals the list
		// size. With no comments there is nothing to page from.
		if (activity.comments.size() > 0 && activity.comments.size() == position) {
			int lastId = activity.comments.get(position - 1).getComment_id();
			// Ids start at 1, so the comment with id 1 is the oldest.
			if (lastId > 1) {
				activity.loadMoreComments(lastId);
			} else {
				activity.moreText.setText("已全部加载完!");
			}
		}
	}
}
