/*
 * Checks how TConfigIS reacts to a session's state. For a live session it sends nothing. Once
 * TLogoutIS has ended the session, TConfigIS broadcasts the trading close action that shuts the
 * trading screens.
 */
package com.fx678.finace.trading.tservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fx678.finace.trading.network.ResultParser;
import com.fx678.finace.trading.network.TradingApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionServicesTest {

    @Test
    public void aSessionEndedByLogoutClosesTheTradingScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // The TJPME trading address is set to the local host so every call here goes to a server
        // on this machine.
        app.getSharedPreferences("fx678.trading", Context.MODE_MULTI_PROCESS).edit()
                .putString("simutrading_ipTJPME", "127.0.0.1").commit();
        String user = "s" + System.nanoTime();
        // The token is the part of the login reply after the bar.
        String token = new ResultParser().parseValue(new TradingApiClient(app, "TJPME").login(user, "pw"));
        Intent session = new Intent().putExtra("username", user).putExtra("token", token).putExtra("marketcode", "TJPME");

        // handleIntent runs the service's work synchronously, so the broadcast count can be read
        // straight after.
        Robolectric.buildIntentService(TConfigIS.class, session).handleIntent();
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());

        Robolectric.buildIntentService(TLogoutIS.class, session).handleIntent();
        // The same session intent, now logged out, makes TConfigIS send the close action as its
        // first broadcast.
        Robolectric.buildIntentService(TConfigIS.class, session).handleIntent();
        assertEquals("android.intent.action.fx678trading.tmainclose", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
