/*
 * Sends the logout for the username to the intent's market server on the service's worker thread.
 * The reply is not examined.
 */
package com.fx678.finace.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.fx678.finace.trading.network.TradingApiClient;

/** Logs the user out of the market's trading server. */
public class TLogoutIS extends IntentService {

    public TLogoutIS() {
        super("TLogoutIS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new TradingApiClient(this, intent.getStringExtra("marketcode")).logout(intent.getStringExtra("username"));
    }
}
