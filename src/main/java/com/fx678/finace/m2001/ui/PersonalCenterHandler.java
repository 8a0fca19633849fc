/*
 * Dispatches the personal center's messages on the handler's thread, where views and the
 * activity's comment and play-record lists are changed. Start messages (2, 903, 930) reset a
 * paging id to 0 and launch a load task. Completion messages (12 for comments, 13 for records)
 * parse the response string in msg.obj. A paging id of 0 means the first page and replaces the
 * list; any other id means load more and appends. Message 2 refreshes comments and queues 930 for
 * records; 929 prepends a posted comment; 111 fills the user header.
 */
package com.fx678.finace.m2001.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fx678.finace.m2001.data.TempMap;

class PersonalCenterHandler extends Handler {

    final M2001PersonalCenter activity;

    PersonalCenterHandler(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String result;

        int what = msg.what;
        switch (what) {
            case 929:// 评论发表成功
                activity.commentInput.setText("");
                activity.commentButton.setEnabled(true);

                // Here msg.obj must be a TempMap, unlike codes 12 and 13 where it is the raw
                // response string.
                TempMap personCommentData = (TempMap) msg.obj;
                activity.comments.add(0, personCommentData.getPersonalComment());
                activity.showComments();

                break;
            case 2:// 刷新评论
                activity.commentLastId = 0;
                activity.startCommentsTask(activity.new LoadCommentsTask());
                // History is queued to follow 2 s later, without holding this (the UI) thread.
                activity.uiHandler.sendEmptyMessageDelayed(930, 2000);// 紧接着加载历史信息
                break;
            case 12:// 评论加载完成
                // A null parse result skips every update, including stopping the refresh
                // indicator.
                TempMap commentData = activity.api.parseResult((String) msg.obj);
                if (commentData != null) {
                    if (commentData.getCode() == 0) {
                        if (activity.commentLastId == 0) {
                            activity.comments = commentData.getPersonalComments();
                            activity.commentRefresh.setRefreshing(false);

                            // An empty first page leaves the list view untouched; showComments
                            // runs only when comments arrived.
                            if (activity.comments != null && activity.comments.size() > 0) {
                                activity.showComments();
                            }
                        } else {// 加载更多处理
                            activity.commentMoreText.setVisibility(View.VISIBLE);
                            activity.commentFooterProgress.setVisibility(View.GONE);
                            activity.commentCache = commentData.getPersonalComments();
                            // An empty extra page means nothing older remains, so only the footer
                            // text changes and the list is kept.
                            if (activity.commentCache != null && activity.commentCache.size() > 0) {
                                activity.comments.addAll(activity.commentCache);
                                activity.commentRefresh.setRefreshing(false);

                                activity.commentAdapter.notifyDataSetChanged();
                            } else {
                                activity.commentMoreText.setText("已全部加载完!");
                            }

                        }

                    } else {
                        // A non-zero code leaves the list as it is and only shows the returned
                        // message.
                        Toast.makeText(activity, commentData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 1:
                activity.showErrorDialog("异常", what);
                break;
            case 930:// 加载历史信息
                activity.recordLastId = 0;
                activity.startRecordsTask(activity.new LoadRecordsTask());
                break;
            case 13:// 历史信息加载完成
                result = (String) msg.obj;
                // Only the part before the first colon is compared; for example, a code string of
                // 0:x yields 0.
                String code = activity.api.parseCode(result).split(":")[0];
                if (code.equals("0")) {
                    if (activity.recordLastId == 0) {// 首次加载
                        activity.playRecords = activity.api.parsePlayRecords(result);
                        if (activity.playRecords != null && activity.playRecords.size() != 0) {
                            activity.historyAdapter.notifyDataSetChanged();
                        }
                    } else {// 加载更多处理
                        activity.historyMoreText.setVisibility(View.VISIBLE);
                        activity.historyFooterProgress.setVisibility(View.GONE);
                        activity.pendingRecords = activity.api.parsePlayRecords(result);
                        if (activity.pendingRecords != null && activity.pendingRecords.size() > 0) {
                            activity.playRecords.addAll(activity.pendingRecords);
                            activity.historyRefresh.setRefreshing(false);

                            activity.historyAdapter.notifyDataSetChanged();
                        } else {
                            activity.historyMoreText.setText("已全部加载完!");
                        }

                    }
                }
                break;
            case 111:// 显示用户信息
                // The header is filled only once userInfo has been set.
                if (activity.userInfo != null) {
                    activity.levelText.setText(activity.userLevel.getLevel_name());
                    activity.usernameText.setText(activity.userInfo.getUser_name());
                    activity.totalText.setText("场次(" + activity.userInfo.getPlay_totals() + ")");
                    activity.winText.setText("胜(" + activity.userInfo.getPlay_win() + ")");
                    activity.scoreText.setText("积分(" + activity.userInfo.getScore_totals() + ")");
                }
                break;
            // Matches the first half of message 2: it reloads comments from the first page but
            // queues no record load.
            case 903:
                activity.commentLastId = 0;
                activity.startCommentsTask(activity.new LoadCommentsTask());
                break;
        }
    }

}
