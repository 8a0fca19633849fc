/*
 * Handler that acts only on message 924, loading owner.pageUrl through newsLoader and marking the
 * drawer closed; it ignores every other message code.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;

class NewsMessageHandler extends Handler {

    final Tab_NewsA owner;

    NewsMessageHandler(Tab_NewsA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 924:
                owner.newsLoader.load(owner.pageUrl);
                owner.drawerOpen = false;
                break;
        }
    }
}
