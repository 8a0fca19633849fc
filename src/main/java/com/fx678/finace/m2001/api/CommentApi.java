/*
 * Talks to the K-line game service by form POST. Every request starts from getBaseParams, which
 * signs the user token with the server time, and goes through post, which returns the trimmed body
 * or "error". fetchKlineData parses its answer by hand into M2001Data, M2001Kline and a list of
 * KGData bars. Other answers are mapped by Gson into TempMap through parseResult, then read by
 * parseCode, parseTop10 and parsePlayRecords. The context supplies the token, the user id and the
 * server time.
 */
package com.fx678.finace.m2001.api;

import android.content.Context;

import com.fx678.finace.data.KGData;
import com.fx678.finace.m2001.data.ApiUrls;
import com.fx678.finace.m2001.data.JsonKeys;
import com.fx678.finace.m2001.data.M2001Bean;
import com.fx678.finace.m2001.data.M2001Data;
import com.fx678.finace.m2001.data.M2001Kline;
import com.fx678.finace.m2001.data.TempMap;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.TimeUtils;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * K线游戏的接口:随机K线、提交成绩、排行榜、用户信息、挑战记录和评论
 */
public class CommentApi
{

  private Context context;

  public CommentApi(Context context)
  {
    this.context = context;
  }

  /**
   * 请求签名参数：user_id、time、token 及 key
   */
  public List<NameValuePair> getBaseParams()
  {
    List<NameValuePair> params = new ArrayList<>();
    // The key is the hash of the token, the formatted server time and a fixed salt, so the time
    // and the key must come from the same getServerTime call. A new list is built on each call so
    // callers can append their own fields, as submitScore does.
    String token = AppSettings.getToken(context);
    String time = TimeUtils.getServerTime(context);
    String key = HashUtils.hash(token + TimeUtils.formatKeyTime(time) + "YOUR_SIGN_SALT");
    params.add(new BasicNameValuePair("user_id", AppSettings.getUserId(context)));
    params.add(new BasicNameValuePair("time", time));
    params.add(new BasicNameValuePair("token", token));
    params.add(new BasicNameValuePair("key", key));
    return params;
  }

  /**
   * POST表单,返回去掉换行的内容;失败或非200时返回"error"
   */
  public String post(String url, List<NameValuePair> params)
  {
    String resp = "error";
    HttpURLConnection conn = null;
    try
    {
      conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setConnectTimeout(30000);
      conn.setReadTimeout(30000);
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      OutputStream out = conn.getOutputStream();
      // The params are sent in the body as UTF-8 form fields, such as user_id=7&time=..., and
      // closing the stream ends the body before the response code is read.
      out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
      out.close();
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
      {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
          // readLine strips line breaks, so a multi-line body is joined into one line with no
          // separator.
          sb.append(line);
        }
        reader.close();
        resp = sb.toString().trim();
      }
    } catch (Exception e)
    {
      // Any network or I/O failure, like a non-200 status, yields "error"; callers must check for
      // it, since it is not JSON.
      resp = "error";
    } finally
    {
      if (conn != null)
        conn.disconnect();
    }
    return resp;
  }

  /**
   * 随机取一段历史K线
   */
  public M2001Data fetchKlineData() throws JSONException
  {
    // An "error" answer is not JSON, so this constructor throws JSONException to the caller. A
    // missing kline object or bar array also throws, while the other fields default to empty
    // strings through optString.
    JSONObject json = new JSONObject(post(ApiUrls.singleRandomUrl, getBaseParams()));
    M2001Data data = new M2001Data();
    data.setCode(json.optString(JsonKeys.responseCode));
    data.setMsg(json.optString(JsonKeys.responseMsg));
    JSONObject k = json.getJSONObject(JsonKeys.klineKey);
    M2001Kline kline = new M2001Kline();
    kline.setId(k.optString(JsonKeys.idKey));
    kline.setExcode(k.optString(JsonKeys.excodeKey));
    kline.setExcodeName(k.optString(JsonKeys.excodeNameKey));
    kline.setCode(k.optString(JsonKeys.klineCodeKey));
    kline.setCodeName(k.optString(JsonKeys.codeNameKey));
    kline.setCreatedTime(k.optString(JsonKeys.createdTimeKey));
    kline.setKlineType(k.optString(JsonKeys.klineTypeKey));
    kline.setDecimal(k.optString(JsonKeys.decimalKey));
    data.setKline(kline);
    JSONArray bars = k.getJSONArray(JsonKeys.klineDataKey);
    List<KGData> list = new ArrayList<>();
    for (int i = 0; i < bars.length(); i++)
    {
      JSONObject bar = bars.getJSONObject(i);
      KGData d = new KGData();
      // Each bar keeps the server's strings unconverted, including the timestamp.
      d.setK_timeLong(bar.optString(JsonKeys.updateTimeKey));
      d.setK_open(bar.optString(JsonKeys.openKey));
      d.setK_high(bar.optString(JsonKeys.highKey));
      d.setK_low(bar.optString(JsonKeys.lowKey));
      d.setK_close(bar.optString(JsonKeys.closeKey));
      d.setK_volume(bar.optString(JsonKeys.volumeKey));
      list.add(d);
    }
    data.setKlineList(list);
    return data;
  }

  /**
   * 提交一局的成绩:积分(等级)和收益率
   */
  public String submitScore(String serverTime, int level, String excode, String code, String excodeName,
      String codeName, String klineType, String mode, float percent)
  {
    List<NameValuePair> params = getBaseParams();
    params.add(new BasicNameValuePair(ApiUrls.paramStartTime, serverTime));
    // The level argument is sent as the score field and percent as the rate; String.valueOf of a
    // float gives text such as 12.5.
    params.add(new BasicNameValuePair(ApiUrls.paramScore, String.valueOf(level)));
    params.add(new BasicNameValuePair(ApiUrls.paramRate, String.valueOf(percent)));
    params.add(new BasicNameValuePair(ApiUrls.paramExCode, excode));
    params.add(new BasicNameValuePair(ApiUrls.paramCode, code));
    params.add(new BasicNameValuePair(ApiUrls.paramExCodeName, excodeName));
    params.add(new BasicNameValuePair(ApiUrls.paramCodeName, codeName));
    params.add(new BasicNameValuePair(ApiUrls.paramKlineType, klineType));
    params.add(new BasicNameValuePair(ApiUrls.paramPlayType, mode));
    return post(ApiUrls.playRecordUrl, params);
  }

  /**
   * 返回内容按键名填入TempMap;无法解析时为null
   */
  public TempMap parseResult(String json)
  {
    try
    {
      // Gson fills TempMap fields by matching key names and skips keys it has no field for;
      // unparsable text such as "error" throws here and becomes null.
      return new Gson().fromJson(json, TempMap.class);
    } catch (Exception e)
    {
      return null;
    }
  }

  /** "code:msg" */
  public String parseCode(String json)
  {
    TempMap map = parseResult(json);
    // For example, an answer with code 0 and msg ok gives "0:ok", and a parse failure gives
    // "error".
    return map == null ? "error" : map.getCode() + ":" + map.getMsg();
  }

  public List<M2001Bean.M2001Top10> parseTop10(String json)
  {
    TempMap map = parseResult(json);
    return map == null ? null : map.getLeader_board();
  }

  public List<M2001Bean.PersonalPlayRecord> parsePlayRecords(String json)
  {
    TempMap map = parseResult(json);
    return map == null ? null : map.getPlay_record();
  }

  /**
   * unix秒转为北京时间的文字
   */
  public String formatTime(String time, String pattern)
  {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    // time is unix seconds and is multiplied by 1000 for Date; a non-numeric value makes parseLong
    // throw NumberFormatException. For example, "0" with the pattern yyyy-MM-dd gives 1970-01-01,
    // because the zone is fixed at GMT+8.
    return format.format(new Date(Long.parseLong(time) * 1000));
  }
}
