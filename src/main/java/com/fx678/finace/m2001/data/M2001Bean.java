/*
 * Groups the read-only shapes that Gson fills from the game service's answers. Each nested class
 * has only private fields and getters, so values come only from deserialization. Names, counts and
 * scores are kept as strings, as received, while the ids of comments and records are ints.
 */
package com.fx678.finace.m2001.data;

/**
 * K线游戏接口返回的各类数据;字段名与返回的JSON键相同
 */
public class M2001Bean
{

  /** 排行榜一行 */
  public static class M2001Top10
  {
    /**
     * Each row carries all four score periods as text, so a screen showing one period uses the
     * matching getter, and sorting by number needs a parse first.
     */
    private String user_id;
    private String user_name;
    private String score_day;
    private String score_week;
    private String score_month;
    private String score_totals;

    public String getUser_id() {
      return user_id;
    }

    public String getUser_name() {
      return user_name;
    }

    public String getScore_day() {
      return score_day;
    }

    public String getScore_week() {
      return score_week;
    }

    public String getScore_month() {
      return score_month;
    }

    public String getScore_totals() {
      return score_totals;
    }
  }

  /** 公共评论 */
  public static class M2001PublicComment
  {
    /**
     * status_id is read as a JSON number; a non-integer value there makes Gson fail the whole
     * parse, so parseResult returns null.
     */
    private int status_id;
    private String user_name;
    private String content;
    private String created_time;

    public int getStatus_id() {
      return status_id;
    }

    public String getUser_name() {
      return user_name;
    }

    public String getContent() {
      return content;
    }

    public String getCreated_time() {
      return created_time;
    }
  }

  /** 个人频道评论 */
  public static class M2001PersonalComment
  {
    /**
     * Has the same fields as M2001PublicComment but is a separate type, so the two comment lists
     * are parsed and handled independently.
     */
    private int status_id;
    private String user_name;
    private String content;
    private String created_time;

    public int getStatus_id() {
      return status_id;
    }

    public String getUser_name() {
      return user_name;
    }

    public String getContent() {
      return content;
    }

    public String getCreated_time() {
      return created_time;
    }
  }

  /** 挑战记录,时间为unix秒 */
  public static class PersonalPlayRecord
  {
    private int record_id;
    /**
     * start_time and end_time are unix seconds held as strings, in the form CommentApi.formatTime
     * expects.
     */
    private String start_time;
    private String end_time;
    private String code_name;
    private String kline_type;
    private String rate;
    private String score;

    public int getRecord_id() {
      return record_id;
    }

    public String getStart_time() {
      return start_time;
    }

    public String getEnd_time() {
      return end_time;
    }

    public String getCode_name() {
      return code_name;
    }

    public String getKline_type() {
      return kline_type;
    }

    public String getRate() {
      return rate;
    }

    public String getScore() {
      return score;
    }
  }

  /** 用户信息 */
  public static class UserInfo
  {
    private String user_name;
    private String play_totals;
    private String play_win;
    /**
     * play_win and play_totals arrive as text; a win ratio needs both parsed to numbers, and a
     * play_totals of 0 must be handled before dividing.
     */
    private String score_totals;

    public String getUser_name() {
      return user_name;
    }

    public String getPlay_totals() {
      return play_totals;
    }

    public String getPlay_win() {
      return play_win;
    }

    public String getScore_totals() {
      return score_totals;
    }
  }

  /** 用户等级 */
  public static class UserLevel
  {
    /**
     * This is the only field, so Gson drops any other key in the level answer.
     */
    private String level_name;

    public String getLevel_name() {
      return level_name;
    }
  }
}
