package com.fx678.finace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);

    @Test
    public void requestKeyHashesTheKeyTimeInUtc() {
        assertEquals("20150101000000", TimeUtils.formatKeyTime("1420070400"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.hash("abc"));
        assertEquals(HashUtils.hash("WGJS" + "20150101000000" + "salt"),
                HashUtils.hash("WGJS" + TimeUtils.formatKeyTime("1420070400") + "salt"));
    }

    @Test
    public void serverTimeAddsTheStoredDifferenceAndSyncRewritesIt() {
        prefs.edit().putInt("unixtimedif", 5000).commit();
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(Long.parseLong(TimeUtils.getServerTime(context)) - now - 5000) <= 1);

        assertTrue(TimeUtils.syncServerTime(context));
        // the stand-in server runs on this machine's clock
        assertTrue(Math.abs(prefs.getInt("unixtimedif", 5000)) <= 2);
        assertTrue(Math.abs(Long.parseLong(prefs.getString("unixtime", "0")) - now) <= 2);
    }
}
