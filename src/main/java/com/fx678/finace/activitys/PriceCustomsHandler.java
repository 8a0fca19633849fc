/*
 * Handler for the custom quotes screen. Message 917 shows a long toast that the custom list is
 * empty, and 919 reloads the screen's data; other codes are ignored.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PriceCustomsHandler extends Handler {
    final Tab_PriceCustomsA customs;
    PriceCustomsHandler(Tab_PriceCustomsA customs) {
        this.customs = customs;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 917:
                Toast.makeText(customs.getApplicationContext(), "您的自选行情为空", Toast.LENGTH_LONG).show();
                break;
            case 919:
                customs.reloadData();
                break;
        }
    }
}
