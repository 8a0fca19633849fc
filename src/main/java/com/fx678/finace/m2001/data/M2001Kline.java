/*
 * Plain holder for the instrument metadata of a K-line response, with every value, decimal
 * included, kept as a String. M2001KGameA copies the exchange and contract codes and names, the
 * kline type and decimal from it after loading. toString prints each field under its snake_case
 * JSON name.
 */
package com.fx678.finace.m2001.data;

@SuppressWarnings("unused")
public class M2001Kline
{
  private String id;
  private String excode;
  private String code;
  private String excodeName; //交易所中文名
  private String codeName; //合约中文名
  private String createdTime;
  /**
   * M2001KGameA.showResultDialog compares this against min1, min5, min15, min30, min60, day, week
   * and month; any other value leaves its period label unchanged.
   */
  private String klineType;
  private String decimal;

  public String getDecimal() {
    return decimal;
  }

  public void setDecimal(String decimal) {
    this.decimal = decimal;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getExcode() {
    return excode;
  }

  public void setExcode(String excode) {
    this.excode = excode;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getExcodeName() {
    return excodeName;
  }

  public void setExcodeName(String excode_name) {
    this.excodeName = excode_name;
  }

  public String getCodeName() {
    return codeName;
  }

  public void setCodeName(String code_name) {
    this.codeName = code_name;
  }

  public String getCreatedTime() {
    return createdTime;
  }

  public void setCreatedTime(String created_time) {
    this.createdTime = created_time;
  }

  public String getKlineType()
  {
    return klineType;
  }

  public void setKlineType(String kline_type)
  {
    this.klineType = kline_type;
  }

  @Override
  public String toString() {
    return "M2001Kline [id=" + id + ", excode=" + excode + ", code=" + code
        + ", excode_name=" + excodeName + ", code_name=" + codeName
        + ", created_time=" + createdTime + ", kline_type=" + klineType
        + ", decimal=" + decimal + "]";
  }
}
