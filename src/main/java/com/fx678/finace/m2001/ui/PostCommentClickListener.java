/*
 * Validates the top-10 comment box before submitting. Blank text, or text over 140 characters
 * after trimming, only shows a message dialog. Otherwise send is disabled and the submit task
 * runs; the 929 handler re-enables send after a successful post.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;

class PostCommentClickListener implements View.OnClickListener {

    final M2001KGameTop10 activity;

    PostCommentClickListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		String commentStr = activity.commentInput.getText().toString().trim();
		
		if (commentStr == null || commentStr.equals("")) {
			activity.showMessageDialog("您没有填写评论内容！");
		} else if (commentStr.length() > 140) {
			activity.showMessageDialog("评论内容在140字之内！");
		} else {
            activity.sendButton.setEnabled(false);
            activity.executeSubmitTask(activity.new SubmitCommentTask(), commentStr);
		}
	}

}
