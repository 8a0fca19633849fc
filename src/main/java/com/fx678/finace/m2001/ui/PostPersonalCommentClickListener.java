/*
 * Validates the personal center comment box before posting. Trimmed text that is empty or longer
 * than 140 characters only shows a toast. Otherwise the post task starts with the text.
 */
package com.fx678.finace.m2001.ui;

import android.view.View;
import android.widget.Toast;

class PostPersonalCommentClickListener implements View.OnClickListener {

    final M2001PersonalCenter activity;

    PostPersonalCommentClickListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String commentStr = activity.commentInput.getText().toString().trim();
        if (commentStr == null || commentStr.equals("")) {
            Toast.makeText(activity, "您没有填写评论内容！", Toast.LENGTH_SHORT).show();
        } else if (commentStr.length() > 140) {
            Toast.makeText(activity, "评论内容在140字之内！", Toast.LENGTH_SHORT).show();
        } else {
            // Disabling the button stops a second tap from posting again; message 929 in the
            // handler re-enables it after a successful post.
            activity.commentButton.setEnabled(false);
            activity.submitComment(activity.new PostCommentTask(), commentStr);
        }
    }
}
