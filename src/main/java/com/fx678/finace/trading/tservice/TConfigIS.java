package com.fx678.finace.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.fx678.finace.trading.network.ResultParser;
import com.fx678.finace.trading.network.TradingApiClient;

/**
 * Checks the session (username, token) on the market's trading server. When the server no longer
 * holds it (logged out or logged in elsewhere), the trading screens close.
 */
public class TConfigIS extends IntentService {

    public TConfigIS() {
        super("TConfigIS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this off the main thread, one intent at a time, so the network call
        // can block here.
        String reply = new TradingApiClient(this, intent.getStringExtra("marketcode"))
                .activate(intent.getStringExtra("username"), intent.getStringExtra("token"));
        // Only the exact message "Active failed." (in any case) closes the screens. Any other
        // reply leaves them open.
        if ("Active failed.".equalsIgnoreCase(new ResultParser().parseMessage(reply))) {
            sendBroadcast(new Intent("android.intent.action.fx678trading.tmainclose"));
        }
    }
}
