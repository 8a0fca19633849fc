/*
 * Robolectric tests for the market price list. They cover choosing a market, a pushed quote that
 * colours and then clears the last-price cell, and opening a quote. They also cover back handling
 * inside the tab host, drawer market picks, ad slots driven by the ad preferences, and a tick that
 * arrives while the fragment's list is replaced. waitFor is the polling helper the other screen
 * tests call too.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.data.PriceData;
import com.fx678.finace.fragments.PriceListFragment;
import com.fx678.finace.utils.NetworkUtils;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Tab_PriceListATest {

    /**
     * Checks the condition, then sleeps 100 ms and idles the main looper, for at most 100 rounds
     * (about ten seconds). The final call asserts the condition, so a timeout fails on the latest
     * state.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void marketTabShowsItsQuotesAndAPushedQuoteChangesTheRow() throws Exception {
        final Tab_PriceListA a = Robolectric.buildActivity(Tab_PriceListA.class,
                new Intent(RuntimeEnvironment.getApplication(), Tab_PriceListA.class)).setup().get();
        // Checking the text3 radio button switches to the 国际黄金 market, which lists three quotes
        // with 现货黄金 first.
        a.marketRadioGroup.check(R.id.text3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("国际黄金", ((TextView) a.findViewById(R.id.title)).getText());
        final ListView names = (ListView) a.findViewById(R.id.priceNameListView);
        final ListView prices = (ListView) a.findViewById(R.id.priceListView);
        waitFor(() -> names.getChildCount() == 3);
        assertEquals("现货黄金", ((TextView) names.getChildAt(0).findViewById(R.id.pricename)).getText());
        waitFor(() -> {
            // The push is sent again on every poll, until row 0's last price reads 9999.99.
            new NetworkUtils().httpGet("http://stub.example/push?code=XAU&price_last=9999.99&price_quotetime=1");
            return "9999.99".equals(((TextView) prices.getChildAt(0).findViewById(R.id.last)).getText().toString());
        });
        TextView last = (TextView) prices.getChildAt(0).findViewById(R.id.last);
        int up = a.getResources().getColor(R.color.up_color);
        // The changed quote sets the cell background to the up colour. Idling a second per poll
        // must then bring it back to colour 0.
        assertEquals(up, ((ColorDrawable) last.getBackground()).getColor());
        // the highlight lasts 800 ms (a later feed tick may start another one)
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ((ColorDrawable) prices.getChildAt(0).findViewById(R.id.last).getBackground()).getColor() == 0;
        });

        prices.performItemClick(prices.getChildAt(0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("XAU", detail.getStringExtra("code"));
        // The detail intent carries the code, the exchange key as selected, and p_draw.
        assertEquals("WGJS", detail.getStringExtra("selected"));
        assertEquals("1440", detail.getStringExtra("p_draw"));
    }

    @Test
    public void backGoesToTheTabHostAndTheDrawerPicksAMarket() {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        Tab_PriceListA list = Robolectric.buildActivity(Tab_PriceListA.class).setup().get();
        // With MainA as parent, back is handled as in the tab host and asks for a second press
        // before exiting.
        shadowOf(list).setParent(main);
        list.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // Drawer entry marketlist_draw_02 selects the IPE原油 market.
        list.findViewById(R.id.marketlist_draw_02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("IPE原油", ((TextView) list.findViewById(R.id.title)).getText());
    }

    @Test
    public void adSlotsShowOnlyWhenTheirKeysAreSet() {
        // Only DZCE has key, URL and title, and only NAV_T2 has a key at all. draw_ad_t1 stays
        // hidden, and draw_ad_t2 keeps the 广告位 text.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", 0).edit()
                .putString("keyADVERT_MARKET_DZCE", "ADVERT_MARKET_DZCE")
                .putString("urlADVERT_MARKET_DZCE", "http://ad.example/dzce")
                .putString("titleADVERT_MARKET_DZCE", "电交所活动")
                .putString("keyADVERT_MARKET_NAV_T2", "ADVERT_MARKET_NAV_T2").commit();
        Tab_PriceListA a = Robolectric.buildActivity(Tab_PriceListA.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.draw_ad_t1).getVisibility());
        assertEquals("广告位", ((TextView) a.findViewById(R.id.draw_ad_t2)).getText());
        Button ad = (Button) a.findViewById(R.id.btn_ad);
        assertEquals("电交所活动", ad.getText());
        ad.performClick();
        assertEquals("http://ad.example/dzce", shadowOf(a).getNextStartedActivity().getStringExtra("web_url"));

        // Switching to the text2 market hides the DZCE button again.
        a.marketRadioGroup.check(R.id.text2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void aTickDuringAReloadToAShorterListDoesNotCrash() {
        final PriceListFragment f = new PriceListFragment();
        // reading the first row stands in for the reload thread swapping in an empty list
        PriceData first = new PriceData() {
            @Override
            public String getPrice_code() {
                ReflectionHelpers.setField(f, "priceList", new ArrayList<PriceData>());
                return "XAG";
            }
        };
        PriceData second = new PriceData();
        second.setPrice_code("XAG");
        ReflectionHelpers.setField(f, "priceList", new ArrayList<PriceData>(Arrays.asList(first, second)));
        // XAU matches neither row, so updatePrice keeps scanning past row 0 after the swap; the
        // test only needs no exception to escape.
        PriceData tick = new PriceData();
        tick.setPrice_code("XAU");
        f.updatePrice(tick);
    }
}
