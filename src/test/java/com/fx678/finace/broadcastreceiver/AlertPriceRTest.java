/*
 * A Robolectric test for the price alert check. The current gold quote is loaded, an alert is
 * armed just under it, and ChargeAlertPriceIS is started with that alert. The test then waits for
 * the notification and checks its targets, the logged alert message, and that only the direction
 * that fired was disarmed in the database. It also checks that AlertPriceS was started.
 */
package com.fx678.finace.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fx678.finace.activitys.MessageBoxFA;
import com.fx678.finace.activitys.PriceFA;
import com.fx678.finace.data.AlertMsg;
import com.fx678.finace.data.AlertPrice;
import com.fx678.finace.database.AlertMsgDao;
import com.fx678.finace.database.AlertPriceDao;
import com.fx678.finace.services.AlertPriceS;
import com.fx678.finace.services.ChargeAlertPriceIS;
import com.fx678.finace.utils.KDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlertPriceRTest {

    /**
     * Reads the activity class a PendingIntent would open, from the intent Robolectric saved for
     * it.
     */
    private static String target(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void quotePastTheThresholdIsNotifiedLoggedAndDisarmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The threshold comes from the live quote, so no fixed price is assumed: a last price of
        // 1950.5 gives an above level of 1850.50. Locale.US keeps the decimal mark a dot.
        double last = Double.parseDouble(new KDataLoader()
                .loadPrices("http://quotes.example/custom.php?code=WGJS%7CXAU").get(0).getPrice_last());
        AlertPrice ap = new AlertPrice();
        ap.setKey("WGJS");
        ap.setCode("XAU");
        ap.setName("现货黄金");
        ap.setDecimal("2");
        String above = String.format(Locale.US, "%.2f", last - 100);
        ap.setAlertabove(above);
        ap.setAlertabove_state(true);
        ap.setAlertbelow("100");
        ap.setAlertbelow_state(true);
        ap.setAlertchange100("");
        AlertPriceDao dao = new AlertPriceDao(app);
        // The alert is stored before the service runs, since its disarming is checked later by
        // reading it back with findByCode.
        dao.insert(ap);
        dao.close();
        ArrayList<AlertPrice> list = new ArrayList<AlertPrice>();
        list.add(ap);

        Robolectric.buildService(ChargeAlertPriceIS.class, new Intent().putExtra("list", list))
                .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        // Polls up to 200 times, 20 ms apart, for notification id 131617.
        for (int i = 0; i < 200 && n == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            n = shadowOf(nm).getNotification(131617);
        }

        assertTrue(shadowOf(n).getContentTitle().toString().startsWith("[现货黄金],最新"));
        assertEquals(PriceFA.class.getName(), target(n.contentIntent));
        // Action 1 opens MessageBoxFA, while tapping the notification body opens PriceFA.
        assertEquals(MessageBoxFA.class.getName(), target(n.actions[1].actionIntent));
        List<AlertMsg> msgs = new AlertMsgDao(app).findAll();
        assertEquals(1, msgs.size());
        assertTrue(msgs.get(0).getMsg().contains("高于设置的" + above));
        AlertPrice stored = new AlertPriceDao(app).findByCode("XAU");
        // Only the above alert fired, so only its state is cleared, and the below alert stays
        // armed.
        assertFalse(stored.isAlertabove_state());
        assertTrue(stored.isAlertbelow_state());
        assertEquals(AlertPriceS.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
