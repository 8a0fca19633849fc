/*
 * Handler for the push news screen. On message 837 it opens the news detail with the content
 * string from msg.obj and the stored title and time, then closes this screen.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;

class PushNewsHandler extends Handler {
    final PushNewsFA pushNews;
    PushNewsHandler(PushNewsFA pushNews) {
        this.pushNews = pushNews;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 837:
                String content = (String) msg.obj;
                pushNews.openNewsDetail(content, pushNews.newsTitle, pushNews.newsTime, "");
                // Finishing after the detail opens means leaving the detail does not return to
                // this screen.
                pushNews.finish();
                break;
        }
    }
}
