/*
 * Holds one parsed response: an int code and a message, plus optional payloads typed by nested
 * M2001Bean classes. These are leaderboard entries, single and listed public and personal
 * comments, personal play records, user info and user level. Each payload field is public and also
 * has a getter and setter, while code and msg are package-private and reached through accessors.
 * Unlike M2001Data, the code here is an int.
 */
package com.fx678.finace.m2001.data;

import java.util.List;

public class TempMap
{
  int code;
  String msg;
  /**
   * Fields that were never set stay null by Java default, so a reader should null-check the
   * payload it expects.
   */
  public List<M2001Bean.M2001Top10> leader_board;
  /**
   * The single publicComment and the list publicComments are separate fields with separate
   * accessors; setting one does not touch the other, and the same holds for the personal pair.
   */
  public M2001Bean.M2001PublicComment publicComment;
  public M2001Bean.M2001PersonalComment personalComment;
  public List<M2001Bean.M2001PublicComment> publicComments;
  public List<M2001Bean.M2001PersonalComment> personalComments;
  public List<M2001Bean.PersonalPlayRecord> play_record;
  public M2001Bean.UserInfo user_info;
  public M2001Bean.UserLevel user_level;

  public int getCode()
  {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public List<M2001Bean.M2001Top10> getLeader_board() {
    return leader_board;
  }

  public void setLeader_board(List<M2001Bean.M2001Top10> leader_board) {
    this.leader_board = leader_board;
  }

  public M2001Bean.UserInfo getUser_info()
  {
    return user_info;
  }

  public void setUser_info(M2001Bean.UserInfo user_info) {
    this.user_info = user_info;
  }

  public M2001Bean.UserLevel getUser_level() {
    return user_level;
  }

  public void setUser_level(M2001Bean.UserLevel user_level) {
    this.user_level = user_level;
  }

  public List<M2001Bean.M2001PublicComment> getPublicComments() {
    return publicComments;
  }

  public void setPublicComments(List<M2001Bean.M2001PublicComment> publicComments) {
    this.publicComments = publicComments;
  }

  public List<M2001Bean.M2001PersonalComment> getPersonalComments() {
    return personalComments;
  }

  public void setPersonalComments(List<M2001Bean.M2001PersonalComment> personalComments) {
    this.personalComments = personalComments;
  }

  public List<M2001Bean.PersonalPlayRecord> getPlay_record() {
    return play_record;
  }

  public void setPlay_record(List<M2001Bean.PersonalPlayRecord> play_record) {
    this.play_record = play_record;
  }

  public M2001Bean.M2001PublicComment getPublicComment()
  {
    return publicComment;
  }

  public void setPublicComment(M2001Bean.M2001PublicComment publicComment) {
    this.publicComment = publicComment;
  }

  public M2001Bean.M2001PersonalComment getPersonalComment() {
    return personalComment;
  }

  public void setPersonalComment(M2001Bean.M2001PersonalComment personalComment) {
    this.personalComment = personalComment;
  }
}
