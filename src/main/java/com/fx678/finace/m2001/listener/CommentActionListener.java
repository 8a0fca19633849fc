/*
 * Single callback that hands the implementer the id string of the chosen user.
 */
package com.fx678.finace.m2001.listener;

/**
 * 排行榜中点选用户
 */
public interface CommentActionListener {

  void onUserSelected(String userId);
}
