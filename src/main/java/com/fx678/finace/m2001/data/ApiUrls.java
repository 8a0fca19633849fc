/*
 * Holds, as string constants, the server endpoint addresses that the K-line game calls and the
 * names of the request parameters sent with them. It has no state or behaviour beyond these
 * values. The endpoints cover the leaderboard, play records, user info, public and private status
 * pages with their show variants, and single random.
 */
package com.fx678.finace.m2001.data;

public class ApiUrls
{

  /**
   * The endpoint constants are final literals, so changing one changes every caller that reads it
   * at compile time.
   */
  public static final String leaderBoardUrl = "http://data.example/society/game_kline/leader_board.php"; //排名榜
  public static final String playRecordUrl = "http://data.example/society/game_kline/play_record.php";    //用户历史数据
  public static final String statusPublicUrl = "http://data.example/society/game_kline/status_public.php";
  public static final String statusPublicShowUrl = "http://data.example/society/game_kline/status_public_show.php";
  public static final String statusPrivateUrl = "http://data.example/society/game_kline/status_private.php";
  public static final String statusPrivateShowUrl = "http://data.example/society/game_kline/status_private_show.php";
  public static final String singleRandomUrl = "http://data.example/society/game_kline/single_random.php";
  public static final String userInfoUrl = "http://data.example/society/game_kline/user_info.php";    //用户信息
  public static final String playRecordShowUrl = "http://data.example/society/game_kline/play_record_show.php";


  /**
   * Parameter names are grouped by use: user identity first, then leaderboard paging by key, start
   * id and last id, then a play's time, type, start time, score and rate, then instrument details,
   * and last content and a searched user id.
   */
  public static final String paramUserId = "param_userid";
  public static final String paramToken = "param_token";
  //
  public static final String paramKey = "param_key";//rankboard
  public static final String paramStartId = "param_startid";//rankboard
  public static final String paramLastId = "param_lastid";//rankboard
  //
  public static final String paramType = "param_type";
  public static final String paramTime = "param_time";//时间戳
  public static final String paramPlayType = "param_playtype";//游戏方式
  public static final String paramStartTime = "param_starttime";//游戏开始时间,unix
  public static final String paramScore = "param_score";//游戏得分
  public static final String paramRate = "param_rate";//收益率
  //
  public static final String paramExCode = "param_excode";//交易所代码
  public static final String paramCode = "param_code";//合约代码
  public static final String paramExCodeName = "param_excodename";//交易所中文名
  public static final String paramCodeName = "param_codename";//合约中文名
  public static final String paramKlineType = "param_klinetype";//K线周期
  //
  public static final String paramContent = "param_content";//内容
  public static final String paramSearchId = "param_searchid";//搜索的用户ID

}
