/*
 * Static getters and setters over two SharedPreferences files, each fetched anew on every call
 * with MODE_MULTI_PROCESS. Setters write the "htsetting" file through put, which commits at once.
 * Getters fall back to defaults when a key is unset: push and sound on, the live flags and silent
 * night off. isNotificationBlocked combines the silent-night flag with the current hour, and the
 * session file supplies the user id, token and prefs suffix, which are read but never written
 * here.
 */
package com.fx678.finace.mxxxx.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Notification settings (prefs "htsetting") and the login session (prefs "tlogin_config").
 */
public class AppSettings {

    /**
     * Stored values are read back by these key names, so renaming one loses the saved value on
     * existing installs.
     */
    private static final String SETTINGS = "htsetting";
    private static final String PUSH = "setting_push";
    private static final String LIVE_SELF_REFRESH = "setting_live_selffresh";
    private static final String LIVE_STATUS_BAR = "setting_live_statebar";
    private static final String LIVE_HIGH = "setting_live_high";
    private static final String LIVE_MID = "setting_live_mid";
    private static final String LIVE_LOW = "setting_live_low";
    private static final String SILENT_NIGHT = "setting_silent_night";
    private static final String SOUND = "setting_sound";
    private static final String RINGTONE_URI = "setting_ringtone_uri";
    private static final String RINGTONE_TITLE = "setting_ringtone_title";

    private static SharedPreferences settings(Context context) {
        // MODE_MULTI_PROCESS makes Android reload the file when another process has changed it, so
        // values set in one process reach the others.
        return context.getSharedPreferences(SETTINGS, Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences session(Context context) {
        return context.getSharedPreferences(ApiConstants.LOGIN_CONFIG_NAME, Context.MODE_MULTI_PROCESS);
    }

    private static void put(Context context, String key, boolean value) {
        // commit writes to disk synchronously on the calling thread, and its success flag is
        // dropped.
        settings(context).edit().putBoolean(key, value).commit();
    }

    private static void put(Context context, String key, String value) {
        settings(context).edit().putString(key, value).commit();
    }

    // 新闻推送（信鸽）
    public static void setPushEnabled(Context context, boolean enabled) {
        put(context, PUSH, enabled);
    }

    public static boolean isPushEnabled(Context context) {
        return settings(context).getBoolean(PUSH, true);
    }

    public static boolean isNewsNotifyEnabled(Context context) {
        // There is no key of its own: news notifications follow the push switch.
        return isPushEnabled(context);
    }

    // 直播自刷新（M1005LiveS）
    public static void setLiveSelfRefreshEnabled(Context context, boolean enabled) {
        put(context, LIVE_SELF_REFRESH, enabled);
    }

    public static boolean isLiveSelfRefreshEnabled(Context context) {
        // The live flags all default to off.
        return settings(context).getBoolean(LIVE_SELF_REFRESH, false);
    }

    public static void setLiveStatusBarEnabled(Context context, boolean enabled) {
        put(context, LIVE_STATUS_BAR, enabled);
    }

    public static boolean isLiveStatusBarEnabled(Context context) {
        return settings(context).getBoolean(LIVE_STATUS_BAR, false);
    }

    public static void setLiveHighEnabled(Context context, boolean enabled) {
        put(context, LIVE_HIGH, enabled);
    }

    public static boolean isLiveHighEnabled(Context context) {
        return settings(context).getBoolean(LIVE_HIGH, false);
    }

    public static void setLiveMidEnabled(Context context, boolean enabled) {
        put(context, LIVE_MID, enabled);
    }

    public static boolean isLiveMidEnabled(Context context) {
        return settings(context).getBoolean(LIVE_MID, false);
    }

    public static void setLiveLowEnabled(Context context, boolean enabled) {
        put(context, LIVE_LOW, enabled);
    }

    public static boolean isLiveLowEnabled(Context context) {
        return settings(context).getBoolean(LIVE_LOW, false);
    }

    // 夜间免打扰 22:00-07:59
    public static void setSilentNightEnabled(Context context, boolean enabled) {
        put(context, SILENT_NIGHT, enabled);
    }

    public static boolean isSilentNightEnabled(Context context) {
        return settings(context).getBoolean(SILENT_NIGHT, false);
    }

    public static boolean isNotificationBlocked(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Blocked hours are 22 through 7 in the device's time zone. At 21:59 the hour is 21 and
        // passes. At 22:00 and at 07:59 it is blocked. At 08:00 it passes again.
        return isSilentNightEnabled(context) && (hour > 21 || hour < 8);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        put(context, SOUND, enabled);
    }

    public static boolean isSoundEnabled(Context context) {
        // Sound defaults to on, like push.
        return settings(context).getBoolean(SOUND, true);
    }

    public static void setRingtoneUri(Context context, String uri) {
        put(context, RINGTONE_URI, uri);
    }

    /** The picked ringtone, "" for none. */
    public static String getSoundUri(Context context) {
        return settings(context).getString(RINGTONE_URI, "");
    }

    public static void setRingtoneTitle(Context context, String title) {
        put(context, RINGTONE_TITLE, title);
    }

    public static String getRingtoneTitle(Context context) {
        return settings(context).getString(RINGTONE_TITLE, "默认");
    }

    /** The logged-in user's id, "0" when nobody is logged in. */
    public static String getUserId(Context context) {
        SharedPreferences prefs = session(context);
        // 用户名和密码都非空才算登录（与"更多"页相同）
        if ("".equals(prefs.getString(ApiConstants.LOGIN_USERNAME_KEY, ""))
                || "".equals(prefs.getString(ApiConstants.LOGIN_PASSWORD_KEY, ""))) {
            // Either credential empty or missing counts as logged out, whatever id is stored.
            return "0";
        }
        // A logged-in user with no stored id also yields "0".
        return prefs.getString(ApiConstants.FIELD_USER_ID, "0");
    }

    public static String getUserToken(Context context) {
        // Not gated by the login check of getUserId, so a stored token comes back even when
        // getUserId gives "0".
        return session(context).getString(ApiConstants.FIELD_TOKEN, "");
    }

    public static String getToken(Context context) {
        return getUserToken(context);
    }

    /** Per-account suffix of prefs file names. */
    public static String getPrefsSuffix(Context context) {
        // Every logged-out state shares the suffix "0".
        return getUserId(context);
    }
}
