/*
 * Sends form POSTs to the server and turns its JSON replies into app objects. buildParams
 * assembles the signed user_id, time, token and key fields, and post returns a reply body or
 * "error". The parse methods read such strings through Gson, each with one of the TypeToken
 * subclasses in this package, and fall back to an empty or error value instead of throwing. One
 * DefaultHttpClient per instance carries every post. isUrlAvailable and formatTimestamp stand
 * apart, as a reachability probe and a GMT+8 time formatter.
 */
package com.fx678.finace.remote;

import android.content.Context;

import com.fx678.finace.m2002.data.TempMap;
import com.fx678.finace.m2002.data.USDComment;
import com.fx678.finace.m2002.data.USDToday;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.TimeUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class ApiClient {

    private Context context;
    /**
     * Static, so these are shared by all instances; isUrlAvailable overwrites them on each
     * attempt, and probeResponseCode keeps -1 until a probe gets a reply.
     */
    private static URL probeUrl;
    private static HttpURLConnection probeConnection;
    private static int probeResponseCode = -1;

    HttpClient httpClient;
    HttpParams httpParams;

    /**
     * Set by each post that reaches execute successfully; a post that fails earlier leaves the
     * previous reply here.
     */
    private HttpResponse lastResponse;

    public ApiClient(Context context) {
        this.context = context;
        httpParams = new BasicHttpParams();
        // Both limits are in milliseconds: 30 s to connect and 30 s of read silence before execute
        // throws, which post turns into "error".
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        httpClient = new DefaultHttpClient(httpParams);
    }

    /**
     * Unwraps the comments list from a TempMap reply; when Gson throws or returns null, the empty
     * list made here is returned instead.
     */
    public List<USDComment> parseComments(String response) {
        List<USDComment> comments = new ArrayList<>();
        List<USDComment> reversed = new ArrayList<>();
        Type type = new CommentListType(this).getType();
        TempMap<USDComment> map = new TempMap<>();
        try {
            map = new Gson().fromJson(response, type);
            reversed = map.getComments();
        } catch (Exception ex) {
            return comments;
        }
        try {
            for (int i = reversed.size() - 1; i >= 0; i--) {
                comments.add(reversed.get(i));
            }
        } catch (Exception ex) {

        }
        return reversed;
    }

    /**
     * Unwraps the usd entry. On any parse failure, including a null result from Gson, the blank
     * USDToday created first is returned, so a bad reply yields an empty object rather than an
     * exception.
     */
    public USDToday parseToday(String response) {
        USDToday resp = new USDToday();
        Type type = new TodayType(this).getType();
        TempMap<USDToday> map = new TempMap<>();
        try {
            map = new Gson().fromJson(response, type);
            resp = map.getUsd();
        } catch (Exception ex) {

        }
        return resp;
    }


    /**
     * Returns the body lines joined without their line breaks and trimmed, or "error" for a
     * non-200 status or any exception, which is swallowed. A null params list sends the POST with
     * no body.
     */
    public String post(String url, List<NameValuePair> params) {
        HttpPost request = new HttpPost(url);
        String resp = "error";
        try {
            if (params != null) {
                // Fields are URL-encoded as UTF-8 bytes, so non-ASCII values are carried intact.
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            }
            lastResponse = httpClient.execute(request);
            if (lastResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(lastResponse.getEntity().getContent()));
                String line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
                resp = sb.toString().trim();
            } else {
                resp = "error";
                // The refused reply's body is read off, so the client's one connection is free for
                // the next post.
                if (lastResponse.getEntity() != null) {
                    lastResponse.getEntity().consumeContent();
                }
            }
        } catch (Exception e) {
        }
        return resp;
    }

    /**
     * 请求签名参数：user_id、time、token 及 key
     */
    public List<NameValuePair> buildParams() {
        List<NameValuePair> params = new ArrayList<>();
        String token = AppSettings.getToken(context);
        String time = TimeUtils.getServerTime(context);
        // key is the hash of token, the key-formatted server time and a fixed suffix, concatenated
        // in that order; the plain time and token are also sent alongside it.
        String key = TimeUtils.formatKeyTime(time);
        key = token + key + "YOUR_SIGN_SALT";
        key = HashUtils.hash(key);
        params.add(new BasicNameValuePair("user_id", AppSettings.getUserId(context)));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("key", key));
        return params;
    }

    public String parseResult(String response) {
        // CodeType reads the reply as a raw TempMap, so only its code and msg are used.
        Type type = new CodeType(this).getType();
        TempMap<USDToday> map = new TempMap<>();
        // Callers split the reply at ':' and show the part after it when the code is not 0, so an
        // unreadable reply carries a message too.
        String resp = "error:服务器不可用！";
        TempMap data;
        try {
            data = new Gson().fromJson(response, type);
        } catch (Exception ex) {
            return resp;
        }
        // On null or empty input Gson yields null, which is answered like an unreadable reply.
        if (data == null) {
            return resp;
        }
        resp = data.getCode() + ":" + data.getMsg();
        return resp;
    }

    /**
     * Returns true on the first probe answered with HTTP 200, and false for a null or empty url or
     * once five attempts pass without one; each non-200 reply or exception uses up one attempt.
     */
    public synchronized boolean isUrlAvailable(String url) {
        if (url != null && url.length() > 0) {
            int limit = 5;
            int count = 0;
            while (count < limit) {
                try {
                    probeUrl = new URL(url);
                    probeConnection = (HttpURLConnection) probeUrl
                            .openConnection();
                    probeResponseCode = probeConnection.getResponseCode();
                    if (probeResponseCode == HttpURLConnection.HTTP_OK) {
                        System.out.println("URL可用！");
                        return true;
                    }
                    ++count;
                } catch (Exception e) {
                    url = null;
                    ++count;
                    continue;
                }
            }
            return false;
        }
        return false;
    }

    public String formatTimestamp(String str, String fmt) {
        // str is seconds since the epoch, scaled here to milliseconds; a non-numeric str throws
        // NumberFormatException. For example "3600" with "HH:mm" gives "09:00": one hour past the
        // epoch, shown eight hours ahead.
        Long timestamp = Long.parseLong(str) * 1000;

        SimpleDateFormat formatter = new SimpleDateFormat(fmt);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return formatter.format(new Date(timestamp));
    }


}
