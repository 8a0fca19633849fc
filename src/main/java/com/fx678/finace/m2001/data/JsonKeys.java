/*
 * Names the JSON keys for reading a K-line response: the code and msg envelope, the kline and
 * status outer objects, the instrument metadata inside kline, and the per-bar price fields.
 */
package com.fx678.finace.m2001.data;

public class JsonKeys {

  public static final String responseCode = "code";
  public static final String responseMsg = "msg";


  /*
  返回数据的外层结构KEY
   */
  public static final String klineKey = "kline";
  public static final String statusKey = "status";

  /*
  K线查询结果
   */
  public static final String idKey = "id";
  public static final String excodeKey = "excode";
  public static final String excodeNameKey = "excode_name";
  /**
   * Same string as responseCode; the two apply at different nesting levels, the envelope versus
   * the kline object.
   */
  public static final String klineCodeKey = "code";
  public static final String codeNameKey = "code_name";
  public static final String createdTimeKey = "created_time";
  public static final String klineTypeKey = "kline_type";
  public static final String decimalKey = "decimal";

  /*
  K线主体
   */
  public static final String klineDataKey = "kline_data";
  /**
   * Bar keys are capitalised, unlike the snake_case metadata keys, so they must be matched with
   * exact case.
   */
  public static final String updateTimeKey = "UpdateTime";
  public static final String openKey = "Open";
  public static final String highKey = "High";
  public static final String lowKey = "Low";
  public static final String closeKey = "Close";
  public static final String volumeKey = "Volume";
  public static final String amountKey = "Amount";

}
