/*
 * Carries one parsed K-line game response: the status code and message, the instrument metadata in
 * M2001Kline, and the list of KGData bars. M2001KGameA.loadKlineData reads getKlineList before
 * getKline, so a null kline there throws and is caught with the bar list already kept.
 */
package com.fx678.finace.m2001.data;

import com.fx678.finace.data.KGData;

import java.util.List;

@SuppressWarnings("unused")
public class M2001Data
{

  private String code;
  private String msg;
  private M2001Kline kline;
  private List<KGData> klineList;

  public String getCode()
  {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public M2001Kline getKline() {
    return kline;
  }

  public void setKline(M2001Kline kline) {
    this.kline = kline;
  }

  public List<KGData> getKlineList() {
    return klineList;
  }

  public void setKlineList(List<KGData> klineList) {
    this.klineList = klineList;
  }


  @Override
  public String toString() {
    return "M2001Data [code=" + code + ", msg=" + msg + ", kline=" + kline
        + ", klineList=" + klineList + "]";
  }
}
