/*
 * Drives the K-line chart inside the price detail activity under Robolectric. openKLine taps the K
 * tab and polls with waitFor until 160 bars are loaded. The tests then switch the period and
 * indicator, turn on the crosshair, feed a live quote, and check how zoom in and zoom out move
 * zoomLevel. The three static helpers can also be called from other tests in the package, and step
 * reads the spacing of the last two bars.
 */
package com.fx678.finace.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.fx678.finace.activitys.PriceFA;
import com.fx678.finace.activitys.PriceFATest;
import com.fx678.finace.data.KData;
import com.fx678.finace.utils.NetworkUtils;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class KLineFragmentTest {

    /**
     * Polls up to 100 times, about ten seconds in all, sleeping 100 ms and draining the main
     * looper each round so callbacks posted by background loads get delivered; the closing assert
     * fails the test if the condition is still false.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static KLineFragment openKLine(ActivityController<PriceFA> c) throws Exception {
        c.get().findViewById(R.id.price_text_K).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final KLineFragment k = (KLineFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.priceview1);
        // kDatas can still be null just after the click, so it is checked for null before its size
        // is read.
        waitFor(() -> k.kDatas != null && k.kDatas.size() == 160);
        return k;
    }

    static long step(KLineFragment k) {
        // Difference between the time values of bars 159 and 158, the last two of the 160; after
        // the 4-hour switch this must be 4 × 3600 = 14400.
        return Long.parseLong(k.kDatas.get(159).getK_timeLong()) - Long.parseLong(k.kDatas.get(158).getK_timeLong());
    }

    @Test
    public void kLineLoadsEachPeriodAndIndicatorAndFollowsTheFeed() throws Exception {
        ActivityController<PriceFA> c = Robolectric.buildActivity(PriceFA.class, PriceFATest.detailIntent()).create().start();
        final KLineFragment k = openKLine(c);
        assertEquals("day", k.period);
        assertEquals(1205.5, Double.parseDouble(k.kDatas.get(159).getK_close()), 0);

        k.timeButton.performClick();
        // Item 7 of the period dialog is the 4-hour choice, as the label check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        assertEquals("4小时", k.timeButton.getText());
        // Waits for the reload and not only the label: the size stays 160, but the bar spacing has
        // to become four hours.
        waitFor(() -> k.kDatas.size() == 160 && step(k) == 4 * 3600);
        assertEquals("hr4", k.period);

        c.get().findViewById(R.id.indexSel).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Item 3 of the indicator dialog selects KDJ; the chart view keeps the choice in a private
        // field, which is read by reflection.
        assertEquals("KDJ", ReflectionHelpers.getField(k.chartView, "index"));

        k.crosshairButton.performClick();
        assertTrue(k.chartView.getChoiceline());
        assertTrue(k.crosshairButton.isSelected());

        // a live quote inside the current 4-hour bar moves its close
        c.postCreate(null).resume().visible();
        // The activity is resumed before the quote is sent, and the push request is repeated on
        // every poll, so a request sent before the fragment follows the feed does not leave the
        // test waiting.
        waitFor(() -> {
            new NetworkUtils().httpGet("http://stub.example/push?code=XAU&price_last=1300.00");
            return "1300.00".equals(k.kDatas.get(159).getK_close());
        });
        // The high also becomes 1300.00 and the count stays 160, so the quote updated the last bar
        // in place instead of appending a new one.
        assertEquals("1300.00", k.kDatas.get(159).getK_high());
        assertEquals(160, k.kDatas.size());
    }

    @Test
    public void zoomShowsNineBarsMoreOrLessBetween27And153AndAtMostHalfTheBars() throws Exception {
        KLineFragment k = openKLine(Robolectric.buildActivity(PriceFA.class, PriceFATest.detailIntent()).create().start());
        // Three zoom-ins bring the level down to 27, the lowest value the test name allows.
        for (int i = 0; i < 3; i++) {
            k.getView().findViewById(R.id.zoomin).performClick();
        }
        assertEquals(27, k.zoomLevel);
        // Seven zoom-outs of nine bars from 27 would reach 90, but with 160 bars the level stops
        // at 72, because the next step, 81, is above half of 160 (80).
        for (int i = 0; i < 7; i++) {
            k.getView().findViewById(R.id.zoomout).performClick();
        }
        // 160 bars: 81 would be more than half
        assertEquals(72, k.zoomLevel);
        // Copies kDatas into an ArrayList the test owns and then doubles it twice to 640 bars, so
        // half the bars, 320, no longer limits the level.
        k.kDatas = new ArrayList<KData>(k.kDatas);
        k.kDatas.addAll(new ArrayList<KData>(k.kDatas));
        k.kDatas.addAll(new ArrayList<KData>(k.kDatas));
        // Ten more zoom-outs from 72 would reach 162, but the level stops at 153, the upper bound,
        // which is 17 × 9.
        for (int i = 0; i < 10; i++) {
            k.getView().findViewById(R.id.zoomout).performClick();
        }
        assertEquals(153, k.zoomLevel);
    }
}
