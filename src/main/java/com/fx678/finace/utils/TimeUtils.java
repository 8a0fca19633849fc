package com.fx678.finace.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fx678.finace.m1005.model.LiveConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server-corrected time. The difference to the server clock is kept in prefs "htsetting" under
 * "unixtimedif" (seconds); syncServerTime writes it, everything else reads it.
 */
public class TimeUtils {

    /**
     * Current server time in Unix seconds: the device clock plus the stored difference.
     */
    public static String getServerTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
        // Example: device clock 1000 s with a stored difference of 5 gives "1005". Before the
        // first sync the difference is 0.
        return String.valueOf(System.currentTimeMillis() / 1000 + prefs.getInt(LiveConstants.unixTimeDiffParam, 0));
    }

    /**
     * The form of a request time that goes into a request key: the Unix seconds as
     * yyyyMMddHHmmss in UTC, so client and server agree whatever the device zone. Text that is not
     * a number is used as it is.
     */
    public static String formatKeyTime(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Example: "0" becomes "19700101000000" on every device, whatever its zone.
            return format.format(new Date(Long.parseLong(time.trim()) * 1000));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Reads the server time from the unixtime endpoint and stores it ("unixtime") with its
     * difference to the device clock ("unixtimedif"). Blocks; call it off the main thread.
     */
    public static boolean syncServerTime(Context context) {
        String body = new NetworkUtils().httpGet(LiveConstants.unixTimeUrl);
        try {
            // A failed request gives "", which fails here, so the method returns false and the
            // stored values stay as they were.
            long serverTime = Long.parseLong(body.trim());
            // Positive when the server is ahead: server 1005, device 1000 gives 5.
            int dif = (int) (serverTime - System.currentTimeMillis() / 1000);
            // commit writes synchronously, so getServerTime sees the new difference as soon as
            // this returns.
            context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS).edit()
                    .putString(LiveConstants.unixTimeParam, String.valueOf(serverTime))
                    .putInt(LiveConstants.unixTimeDiffParam, dif).commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
