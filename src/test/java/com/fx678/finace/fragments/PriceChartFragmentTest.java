/*
 * Checks the intraday time chart on the price detail activity. The test reads the chart view's
 * private data list by reflection and polls until history arrives. It then resumes the activity
 * and repeats a push request until the last point closes at the pushed price. Finally it calls the
 * fragment's private fetchPrice directly and checks that the loaded klines survive that call.
 */
package com.fx678.finace.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PriceChartFragmentTest {

    @Test
    public void timeChartShowsTodaysPointsThenEachLiveQuote() throws Exception {
        ActivityController<PriceFA> c = Robolectric.buildActivity(PriceFA.class, PriceFATest.detailIntent()).create().start();
        ViewGroup layout = (ViewGroup) c.get().findViewById(R.id.timeviewlayout);
        // The test keeps this one reference and polls it, so it relies on the chart filling and
        // updating this same list rather than swapping in a new one.
        List<KData> points = ReflectionHelpers.getField(layout.getChildAt(0), "data");
        // Up to 100 rounds of 100 ms, draining the main looper each round so the background load
        // can hand its points to the view.
        for (int i = 0; i < 100 && points.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int size = points.size();
        assertTrue(size > 1);
        // the history's last point closes at the quote the list showed
        assertEquals(1205.5, Double.parseDouble(points.get(size - 1).getK_close()), 0);

        c.postCreate(null).resume().visible();
        // The push request is sent again on every round until it takes effect, so one request sent
        // before the resumed activity follows the feed is not the only try.
        for (int i = 0; i < 100 && !"1300.00".equals(points.get(points.size() - 1).getK_close()); i++) {
            new NetworkUtils().httpGet("http://stub.example/push?code=XAU&price_last=1300.00");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1300.00", points.get(points.size() - 1).getK_close());
        // The size is unchanged, so the live quote replaced the last point's close instead of
        // adding a point.
        assertEquals(size, points.size());

        // a refresh that brings no points keeps the loaded history
        PriceChartFragment f = (PriceChartFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.priceview1);
        // fetchPrice is private, so it is invoked by reflection with its two String parameters
        // named explicitly.
        ReflectionHelpers.callInstanceMethod(f, "fetchPrice", ClassParameter.from(String.class, "WGJS"),
                ClassParameter.from(String.class, "NONE"));
        assertTrue(((List<?>) ReflectionHelpers.getField(f, "klines")).size() > 1);
    }
}
