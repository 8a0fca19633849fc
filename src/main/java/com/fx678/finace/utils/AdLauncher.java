package com.fx678.finace.utils;

import android.content.Context;
import android.content.Intent;

import com.fx678.finace.activitys.WebView_baseA;

/** Opens an advert or other web page in the app's web page screen. */
public class AdLauncher {

    public void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebView_baseA.class);
        // Pass an Activity: started from another context, Android requires FLAG_ACTIVITY_NEW_TASK,
        // which this intent does not set.
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        context.startActivity(intent);
    }
}
