package com.fx678.finace.utils;

import android.content.Context;
import android.provider.Settings;

import com.fx678.finace.data.CalData;
import com.fx678.finace.data.InforPojo;
import com.fx678.finace.data.PriceData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the quote and list texts of the servers into the data classes. A quote is one JSON
 * object whose keys are the PriceData field names (price_code, price_last, ...); a list is a
 * JSON array of such objects.
 */
public class PriceFormatter {

    /**
     * The number in a text, 0 when it is empty or not a number.
     */
    public float toFloat(String text) {
        try {
            // Trims first, so " 1.5 " reads as 1.5; null also gives 0. "NaN" and "Infinity" parse
            // as those values, not as 0.
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Unix seconds as the date of a K-line bar. */
    public String formatDate(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** Unix seconds as the time of a quote. */
    public String formatTime(String time) {
        return format(time, "HH:mm:ss");
    }

    /** Unix seconds in a SimpleDateFormat pattern; "" when time is not a number. */
    public String format(String time, String pattern) {
        try {
            // Seconds times 1000 for Date. Uses the device time zone, unlike
            // TimeUtils.formatKeyTime, which uses UTC; Locale.US keeps the digits ASCII.
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(time.trim()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * One pushed quote. Fields the text lacks keep prev's values when prev is given. Null when the
     * text is not a quote object.
     */
    public PriceData parsePriceData(String json, final PriceData prev) {
        try {
            // With prev, the InstanceCreator makes Gson fill prev itself: prev is changed in place
            // and returned, and fields absent from the text keep their old values.
            Gson gson = prev == null ? new Gson() : new GsonBuilder().registerTypeAdapter(PriceData.class,
                    new InstanceCreator<PriceData>() {
                        public PriceData createInstance(Type type) {
                            return prev;
                        }
                    }).create();
            PriceData data = gson.fromJson(json, PriceData.class);
            if (data != null) {
                // Colours are recomputed after the merge, so they reflect the merged prices.
                setColors(data);
            }
            return data;
        } catch (Exception e) {
            // Malformed text gives null, and prev may already have been partly overwritten.
            return null;
        }
    }

    /**
     * The quote rows of a list URL (codes and exchanges are already in it).
     */
    public List<PriceData> fetchPriceList(String url, String codes, String exchanges) {
        return new KDataLoader().loadPrices(url);
    }

    public List<InforPojo> fetchNews(String url) {
        return fetchList(url, new TypeToken<List<InforPojo>>() {}.getType());
    }

    public List<CalData> fetchCalendar(String url) {
        return fetchList(url, new TypeToken<List<CalData>>() {}.getType());
    }

    /** A JSON array from a URL; empty when the request or the text fails. */
    static <T> List<T> fetchList(String url, Type type) {
        try {
            // Gson gives null for "", e.g. a failed request, so that case also falls through to
            // the empty list.
            List<T> list = new Gson().fromJson(new NetworkUtils().httpGet(url), type);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            // an unreadable answer counts as no data
        }
        // Never null: callers can loop over the result directly.
        return new ArrayList<T>();
    }

    /**
     * Colour indexes 0 up, 1 down, 2 even: last, change and rate by the change, open, high and low
     * against the last close, as the lists do for live quotes.
     */
    static void setColors(PriceData p) {
        PriceFormatter f = new PriceFormatter();
        // A missing last close reads as 0, so every positive price then shows as up.
        float lastclose = f.toFloat(p.getPrice_lastclose());
        // Example: last 10.5 against a last close of 10.2 is a change of 0.3, index 0 (up).
        int trend = trend(f.toFloat(p.getPrice_last()) - lastclose);
        p.setLast_textcolor(trend);
        p.setLast_bgcolor(trend);
        p.setUpdown_textcolor(trend);
        p.setUpdown_bgcolor(trend);
        p.setUpdownrate_textcolor(trend);
        p.setUpdownrate_bgcolor(trend);
        int open = trend(f.toFloat(p.getPrice_open()) - lastclose);
        p.setOpen_textcolor(open);
        p.setOpen_bgcolor(open);
        int high = trend(f.toFloat(p.getPrice_high()) - lastclose);
        p.setHigh_textcolor(high);
        p.setHigh_bgcolor(high);
        int low = trend(f.toFloat(p.getPrice_low()) - lastclose);
        p.setLow_textcolor(low);
        p.setLow_bgcolor(low);
    }

    private static int trend(float change) {
        // Only an exact zero counts as even.
        return change > 0 ? 0 : change < 0 ? 1 : 2;
    }

    public static boolean containsSpace(String text) {
        // Throws NullPointerException on null text.
        return text.contains(" ");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
