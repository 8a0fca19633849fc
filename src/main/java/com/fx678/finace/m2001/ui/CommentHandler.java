/*
 * Turns message codes from the top-10 screen into UI actions on the handler's thread. Code 1 shows
 * an error dialog. Code 903 restarts comment loading from the first page. Code 929 applies a
 * successful post: it clears the input, re-enables the send button and puts the new comment at the
 * top of the list.
 */
package com.fx678.finace.m2001.ui;

import android.os.Handler;
import android.os.Message;

import com.fx678.finace.m2001.data.M2001Bean;

import java.util.ArrayList;

class CommentHandler extends Handler {

    final M2001KGameTop10 activity;

    CommentHandler(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1:
                activity.showErrorDialog("异常", what);
                break;
            case 903:// 重新加载评论
                // A lastId of 0 makes the task load from the start, unlike the last comment's
                // status id that the item click listener sets for paging.
                activity.lastId = 0;
                activity.executeLoadTask(activity.new LoadCommentsTask());
                break;
            case 929:// 评论发表成功
                activity.commentInput.setText("");
                activity.sendButton.setEnabled(true);

                // A null list must be replaced before add(0, ...) below; an empty one is swapped
                // for a fresh list too.
                if (activity.comments == null || activity.comments.size() == 0)// 避免异常
                    activity.comments = new ArrayList<M2001Bean.M2001PublicComment>();
                if (activity.submitResult != null) {
                    M2001Bean.M2001PublicComment comment = activity.submitResult.getPublicComment();

                    // Index 0 places the just-posted comment above every previously loaded one
                    // before the adapter redraws.
                    activity.comments.add(0, comment);
                    activity.commentAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

}
