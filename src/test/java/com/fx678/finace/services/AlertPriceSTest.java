/*
 * Robolectric checks of the price-alert services. AlertPriceS reads the alerts stored through
 * AlertPriceDao and starts ChargeAlertPriceIS with them in a "list" extra. ChargeAlertPriceIS
 * compares each alert with a live quote and broadcasts an APR intent for a condition that is met.
 * The thresholds are derived from the quote fetched in the same run, so the outcomes do not depend
 * on the market level.
 */
package com.fx678.finace.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fx678.finace.data.AlertPrice;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.database.AlertPriceDao;
import com.fx678.finace.utils.KDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlertPriceSTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a gold alert with 2 decimals. For each of the three thresholds, null stores "" with
     * its state off, and any other value is stored with its state on, so one helper covers every
     * mix of conditions.
     */
    static AlertPrice alert(String above, String below, String change100) {
        AlertPrice ap = new AlertPrice();
        ap.setKey("WGJS");
        ap.setCode("XAU");
        ap.setName("现货黄金");
        ap.setDecimal("2");
        ap.setAlertabove(above == null ? "" : above);
        ap.setAlertabove_state(above != null);
        ap.setAlertbelow(below == null ? "" : below);
        ap.setAlertbelow_state(below != null);
        ap.setAlertchange100(change100 == null ? "" : change100);
        ap.setAlertchange100_state(change100 != null);
        return ap;
    }

    @Test
    public void pollStartsTheCheckWithTheStoredAlerts() throws Exception {
        AlertPriceDao dao = new AlertPriceDao(app);
        dao.insert(alert("1300", null, null));
        // The DAO is closed before the service is created so the stored row is the one the service
        // reads.
        dao.close();
        ServiceController<AlertPriceS> service = Robolectric.buildService(AlertPriceS.class).create();
        Intent started = null;
        // The start is polled instead of expected at once: up to 100 rounds of a 20 ms sleep
        // followed by a main-looper idle, about 2 s in all.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
        }
        service.destroy();
        assertEquals(ChargeAlertPriceIS.class.getName(), started.getComponent().getClassName());
        // The extra comes back as Serializable, so it is cast to the list type without a check.
        List<AlertPrice> list = (List<AlertPrice>) started.getSerializableExtra("list");
        assertEquals("1300", list.get(0).getAlertabove());
    }

    /** The broadcast the check sends for this one alert, or null. */
    private Intent check(AlertPrice ap) {
        ArrayList<AlertPrice> list = new ArrayList<AlertPrice>();
        list.add(ap);
        // Earlier broadcasts are cleared so the result reflects only this one run of the check.
        shadowOf(app).clearBroadcastIntents();
        // onHandleIntent is called directly on the created service, so the check runs
        // synchronously on this thread.
        Robolectric.buildService(ChargeAlertPriceIS.class).create().get()
                .onHandleIntent(new Intent().putExtra("list", list));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the first broadcast is returned, so a run that sends several is judged by its first
        // one.
        return sent.isEmpty() ? null : sent.get(0);
    }

    private static String f(double v) {
        // Locale.US keeps the decimal point a dot whatever the default locale is, matching the
        // two-decimal strings the alerts hold.
        return String.format(Locale.US, "%.2f", v);
    }

    @Test
    public void firstConditionMetIsBroadcast() {
        PriceData q = new KDataLoader().loadPrices("http://quotes.example/custom.php?code=WGJS%7CXAU").get(0);
        double last = Double.parseDouble(q.getPrice_last());
        double rate = Math.abs(Double.parseDouble(q.getPrice_updownrate()));

        // If last is 3000, above and below are both 1500.00. The price is above 1500 but not below
        // it, so alert type 0 is expected with that threshold echoed back.
        Intent above = check(alert(f(last / 2), f(last / 2), null));
        assertEquals("com.xibushiyou.finace.broadcastreceiver.APR", above.getAction());
        assertEquals(0, above.getIntExtra("alerttype", -1));
        assertEquals(f(last / 2), above.getStringExtra("alertprice"));
        assertEquals("XAU", ((PriceData) above.getSerializableExtra("priceData")).getPrice_code());

        // With both thresholds at 6000.00 only "below" holds, giving type 1.
        Intent below = check(alert(f(last * 2), f(last * 2), null));
        assertEquals(1, below.getIntExtra("alerttype", -1));
        // The change threshold sits 0.05 under the absolute change rate (for example 0.75 for a
        // rate of 0.80), so it is exceeded and type 2 is sent.
        assertEquals(2, check(alert(null, null, f(rate - 0.05))).getIntExtra("alerttype", -1));
        // Above at twice the price, below at half of it and change 0.05 over the rate are all
        // unmet, so nothing is broadcast.
        assertNull(check(alert(f(last * 2), f(last / 2), f(rate + 0.05))));
    }
}
