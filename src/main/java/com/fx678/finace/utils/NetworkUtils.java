/*
 * Checks connectivity and builds the signed GET requests for flash news, the home page and the
 * trading server list, all read through httpGet. Each request key is the md5 of the request's
 * parts with the time in formatKeyTime's UTC form, so the same time text goes both into the query
 * and, reformatted, into the key.
 */
package com.fx678.finace.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fx678.finace.m1005.model.LiveConstants;
import com.fx678.finace.model.NewsApiConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and the plain GET requests of the news and time endpoints.
 */
public class NetworkUtils {

    static final String SERVER_LIST_URL = "http://data.example/society/simulated_trade/server_list.php";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The flash-news items older than lastNewsId ("0" for the newest page).
     */
    public String requestNews(String time, String lastNewsId) {
        return httpGet(LiveConstants.baseUrl + LiveConstants.indexPath
                + "type=" + LiveConstants.htNewsType
                + "&" + LiveConstants.pageParam + "=" + LiveConstants.defaultValue
                + "&" + LiveConstants.timeParam + "=" + time
                + "&" + LiveConstants.lastIdParam + "=" + (lastNewsId == null ? LiveConstants.defaultValue : lastNewsId)
                + "&" + LiveConstants.keyParam + "=" + HashUtils.hash(LiveConstants.htNewsType
                + TimeUtils.formatKeyTime(time) + NewsApiConstants.NEWS_SIGN_KEY));
    }

    /**
     * The home page's notices, top news and news.
     */
    public String requestSynthesis(String time) {
        return httpGet(NewsApiConstants.NEWS_SYNTHESIS_URL + "?time=" + time + "&key="
                + HashUtils.hash(TimeUtils.formatKeyTime(time) + NewsApiConstants.NEWS_SIGN_KEY));
    }

    /**
     * The simulated-trading server list (NewsJsonParser.parseServers reads it).
     */
    public String requestServerList(String time) {
        // Signed like requestSynthesis, but with its own constant in place of the news sign key.
        return httpGet(SERVER_LIST_URL + "?time=" + time + "&key="
                + HashUtils.hash(TimeUtils.formatKeyTime(time) + "SIGNING_SALT_PLACEHOLDER"));
    }

    /**
     * The body of a GET, or "" when the request fails or the status is not 200.
     */
    public String httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect may take up to 10 s and each read up to 20 s; a timeout lands in the catch
            // and gives "".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status but 200 gives "" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined back with '\n', so the result ends with a newline; callers such
                // as UpdateChecker trim it.
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return and errors.
                conn.disconnect();
            }
        }
    }
}
