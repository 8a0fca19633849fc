/*
 * Builds signed list URLs and plain article URLs for the column news service, fetches an answer
 * over HTTP and reads its fields. A caller builds a list URL with buildUrl(column, lastId) and
 * passes it to fetch. If getStatusCode returns 0 it then calls parseNews, and otherwise
 * getErrorMessage. Each parsing method catches its own exceptions and returns a fallback: -1, a
 * default message, or an empty or partial list.
 */
package com.fx678.finace.m1012.net;

import android.content.Context;

import com.fx678.finace.m1012.data.NewsModel;
import com.fx678.finace.model.NewsApiConstants;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The column news API: list and article URLs, the request, and the list answer
 * {"code":0,"msg":"","list":[{"aid","title","dateline","pic"}]} (code 0 = OK).
 */
public class NewsApi {

    static final String LIST_URL = "http://news-data.example/news/otc/list.php";
    static final String DETAIL_URL = "http://news-data.example/news/otc/detail.php";

    private final Context context;

    public NewsApi(Context context) {
        this.context = context;
    }

    /** The page of a column after the item lastId ("0" for the first page). */
    public String buildUrl(String column, String lastId) {
        // The server time is read once and used both in the query and inside the key, so the time
        // and the signature match; the key is the hash of the column, the formatted time and the
        // sign constant.
        String time = TimeUtils.getServerTime(context);
        return LIST_URL + "?column=" + column + "&last_id=" + lastId + "&time=" + time + "&key="
                + HashUtils.hash(column + TimeUtils.formatKeyTime(time) + NewsApiConstants.NEWS_SIGN_KEY);
    }

    /** The article page shown in the detail WebView. */
    public String buildUrl(String column, String id, String title) {
        try {
            return DETAIL_URL + "?column=" + column + "&id=" + id + "&title="
                    + URLEncoder.encode(title == null ? "" : title, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the title parameter is left out entirely rather than sent
            // unencoded.
            return DETAIL_URL + "?column=" + column + "&id=" + id;
        }
    }

    /** The answer, or "error" when the request fails. */
    public String fetch(String url) {
        String rs = new NetworkUtils().httpGet(url);
        // An empty body from httpGet becomes the sentinel "error"; that text is not JSON, so
        // getStatusCode then returns -1 and getErrorMessage returns the default message.
        return "".equals(rs) ? "error" : rs;
    }

    public int getStatusCode(String rs) {
        try {
            return new JSONObject(rs).getInt("code");
        } catch (Exception e) {
            return -1;
        }
    }

    public String getErrorMessage(String rs) {
        try {
            return new JSONObject(rs).getString("msg");
        } catch (Exception e) {
            return "数据加载失败，请稍候重试";
        }
    }

    public List<NewsModel> parseNews(String rs, String column) {
        List<NewsModel> news = new ArrayList<NewsModel>();
        try {
            JSONArray list = new JSONObject(rs).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                NewsModel model = new NewsModel();
                model.setNews_id(item.getString("aid"));
                model.setNews_title(item.getString("title"));
                // aid and title are required, and a missing one throws and ends the loop, leaving
                // only the items parsed before it; dateline and pic fall back to empty strings.
                model.setNews_time(item.optString("dateline"));
                model.setNews_image(item.optString("pic"));
                model.setNews_column(column);
                news.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return news;
    }
}
