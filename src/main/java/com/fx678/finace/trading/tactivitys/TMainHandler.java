/*
 * Turns the refresh-timer message into a session check. It builds a TConfigIS intent carrying
 * username, token and market code, keeps it in serviceIntent and starts the service. Other message
 * codes are ignored.
 */
package com.fx678.finace.trading.tactivitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fx678.finace.trading.tservice.TConfigIS;

/**
 * 5655, every 7 s: the config service checks the session on the trading server again.
 */
class TMainHandler extends Handler {
    final TMainA owner;

    TMainHandler(TMainA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TMainA.MSG_REFRESH_TIMER) {
            // A new intent on each tick picks up the owner's current session values.
            owner.serviceIntent = new Intent(owner, TConfigIS.class);
            owner.serviceIntent.putExtra("username", owner.username);
            owner.serviceIntent.putExtra("token", owner.token);
            owner.serviceIntent.putExtra("marketcode", owner.marketCode);
            owner.startService(owner.serviceIntent);
        }
    }
}
