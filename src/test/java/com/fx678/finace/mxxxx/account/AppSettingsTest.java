/*
 * Checks that notifications are blocked only when the silent-night setting is on and the local
 * hour falls in the night window. The test moves the default time zone so the local clock shows a
 * chosen hour, and restores the original zone after each test.
 */
package com.fx678.finace.mxxxx.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default zone so that the local hour now is the given one. */
    private static void localHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Normalises the offset into -12..11. At 03 UTC asking for 23: 20 % 24 = 20, plus 36 gives
        // 56, 56 % 24 = 8, minus 12 gives -4, so the zone is GMT-4.
        int offset = ((hour - utc) % 24 + 24 + 12) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    @Test
    public void quietHoursBlockOnlyAtNightWhenOn() {
        localHour(23);
        // The setting is off at first, so even 23:00 is not blocked.
        assertFalse(AppSettings.isNotificationBlocked(context));
        AppSettings.setSilentNightEnabled(context, true);
        assertTrue(AppSettings.isNotificationBlocked(context));
        localHour(7);
        // 7:00 is still inside the night window, while 8:00 and 21:00 are outside it.
        assertTrue(AppSettings.isNotificationBlocked(context));
        localHour(8);
        assertFalse(AppSettings.isNotificationBlocked(context));
        localHour(21);
        assertFalse(AppSettings.isNotificationBlocked(context));
    }
}
