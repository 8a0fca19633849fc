package com.fx678.finace.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fx678.finace.AppConfig;

/** The app's version, package and manifest meta-data (channel, app keys). */
public class ChannelUtils {

    /** A meta-data value of the application, or null when it is not declared. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Values of any type, ints included, come back as text; a missing bundle or key gives
            // null.
            return info.metaData == null || info.metaData.get(key) == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name also gives null rather than an exception.
            return null;
        }
    }

    public int getVersionCode() {
        // These three getters read AppConfig constants, not the installed package's info.
        return AppConfig.VERSION_CODE;
    }

    public String getPackageName() {
        return AppConfig.PACKAGE_NAME;
    }

    public String getVersionName() {
        return AppConfig.VERSION_NAME;
    }
}
