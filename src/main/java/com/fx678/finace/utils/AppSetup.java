package com.fx678.finace.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.xibushiyou.finace.R;

/** Window setup shared by the screens. */
public class AppSetup {

    /** Gives the status bar the app's dark primary colour. */
    public static void setupWindow(Activity activity) {
        // setStatusBarColor exists only from API 21 (Lollipop); older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.primary_dark));
        }
    }

    public static int getScreenHeight(Context context) {
        // This is the full display height in pixels, not the height of the window.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
