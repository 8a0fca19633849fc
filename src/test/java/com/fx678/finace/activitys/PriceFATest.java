/*
 * Tests the price detail screen from the intent a market row sends. It covers the header built
 * from the extras, its update from a pushed quote, the alert intent, the ten-entry watch list cap
 * and the market ad button read from preferences. detailIntent builds that intent from key-value
 * pairs, and every test starts the screen with it.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fx678.finace.customprice.CustomPrice;
import com.fx678.finace.customprice.db.CustomPriceDao;
import com.fx678.finace.utils.NetworkUtils;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriceFATest {

    /** The 17 extras a market row hands on (Tab_PriceListA.onPriceSelected). */
    public static Intent detailIntent() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PriceFA.class);
        // Read in pairs: each even index is a key and the next entry its value; all values are
        // strings, decimal included.
        String[] extras = {"code", "XAU", "name", "现货黄金", "selected", "WGJS", "ex", "WGJS", "decimal", "2",
                "last", "1205.5", "open", "1199", "high", "1210", "low", "1190", "lastclose", "1200",
                "updown", "5.50", "updownrate", "0.46", "time", "1420070400",
                "p_start", "00:00", "p_middle", "12:00", "p_end", "24:00", "p_draw", "1440"};
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    static String text(PriceFA a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheRowsQuoteThenFollowsTheFeed() throws Exception {
        // Stops after start so the header can be checked before the later lifecycle steps run.
        ActivityController<PriceFA> c = Robolectric.buildActivity(PriceFA.class, detailIntent()).create().start();
        PriceFA a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("现货黄金", text(a, R.id.title));
        // The string extras are reformatted with decimal 2: "1205.5" shows as 1205.50 and "1199"
        // as 1199.00.
        assertEquals("1205.50", text(a, R.id.nowvalue));
        assertEquals("5.50", text(a, R.id.updownvalue));
        assertEquals("0.46%", text(a, R.id.updownpecent));
        assertEquals("1199.00", text(a, R.id.openvalue));
        assertEquals("1200.00", text(a, R.id.closevalue));

        c.postCreate(null).resume().visible();

        // Resends the push to the stub endpoint up to 100 times, 100 ms apart, until the price
        // shows 1300.00.
        for (int i = 0; i < 100 && !"1300.00".equals(text(a, R.id.nowvalue)); i++) {
            new NetworkUtils().httpGet("http://stub.example/push?code=XAU&price_last=1300&price_lastclose=1200");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1300.00", text(a, R.id.nowvalue));
        // The change is measured against lastclose 1200: 1300 − 1200 = 100.00, and 100 / 1200 =
        // 8.33%.
        assertEquals("100.00", text(a, R.id.updownvalue));
        assertEquals("8.33%", text(a, R.id.updownpecent));
        // the charts read the latest price from here
        assertEquals("1300.00", a.getSharedPreferences("prefs_lastprice", 0).getString("last_price", ""));

        a.findViewById(R.id.alert_btn).performClick();
        Intent alert = shadowOf(a).getNextStartedActivity();
        assertEquals(AlertPriceA.class.getName(), alert.getComponent().getClassName());
        assertEquals("XAU", alert.getStringExtra("code"));
        // df carries the decimal count from the intent.
        assertEquals("2", alert.getStringExtra("df"));
        assertEquals("1300.00", alert.getStringExtra("price"));
        assertEquals("8.33%", alert.getStringExtra("change100"));
    }

    @Test
    public void watchListTakesAtMostTen() {
        PriceFA a = Robolectric.buildActivity(PriceFA.class, detailIntent()).setup().get();
        Button add = (Button) a.findViewById(R.id.addbtn);
        assertEquals("+自选", add.getText());
        add.performClick();
        CustomPriceDao dao = new CustomPriceDao(a);
        // The saved entry reads as market, a bar, then code.
        assertEquals("WGJS|XAU", dao.listCodeEx());
        assertEquals("-自选", add.getText());
        add.performClick();
        // A second click removes the entry again.
        assertFalse(dao.exists("XAU"));

        // Ten other entries fill the list to its cap of ten.
        for (int i = 0; i < 10; i++) {
            CustomPrice p = new CustomPrice();
            p.setCode("C" + i);
            p.setEx("WH");
            p.setCodeName("C" + i);
            dao.save(p);
        }
        // With the list full, the add is refused.
        add.performClick();
        assertFalse(dao.exists("XAU"));
        assertEquals("最多10条自选", ShadowToast.getTextOfLatestToast());
        assertEquals("+自选", add.getText());
        dao.close();
    }

    @Test
    public void adButtonShowsTheMarketsAdFromPrefs() {
        // With no ad key saved for the market, the button stays gone.
        assertEquals(View.GONE, Robolectric.buildActivity(PriceFA.class, detailIntent()).setup().get()
                .findViewById(R.id.openAD).getVisibility());
        // Keys are "key" and "url" followed by the ad name, whose suffix WGJS is the market in the
        // intent.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", 0).edit()
                .putString("keyADVERT_MARKET_WGJS", "ADVERT_MARKET_WGJS")
                .putString("urlADVERT_MARKET_WGJS", "http://ad.example/wgjs").commit();
        // A fresh screen is built, since the earlier one was set up before the keys existed.
        PriceFA a = Robolectric.buildActivity(PriceFA.class, detailIntent()).setup().get();
        Button ad = (Button) a.findViewById(R.id.openAD);
        assertEquals("广告位", ad.getText());
        ad.performClick();
        assertEquals("http://ad.example/wgjs", shadowOf(a).getNextStartedActivity().getStringExtra("web_url"));
    }
}
