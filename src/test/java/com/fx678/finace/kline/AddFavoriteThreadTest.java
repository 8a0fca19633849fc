/*
 * Checks that adding a favourite whose code, AU, is contained in a stored code, XAU, still appends
 * it, and that a second add leaves one copy only. Favourites live in the optionaldata preferences
 * as comma-joined codes, names and exchanges. Each thread's run is called directly, so both adds
 * finish on the test thread before the asserts.
 */
package com.fx678.finace.kline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddFavoriteThreadTest {

    @Test
    public void aCodeInsideAStoredOneIsAddedOnceOnly() {
        OptionalListFragment f = new OptionalListFragment();
        f.optionalPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("optionaldata", 0);
        f.optionalPrefs.edit().putString("prefoptional", "XAU").putString("prefoptionalname", "现货黄金")
                .putString("prefex", "WGJS").commit();
        f.code = "AU";
        f.name = "黄金";
        f.exchange = "SGE";
        // The second run finds AU already stored and changes nothing, so the codes and the
        // exchanges each gain exactly one entry.
        new AddFavoriteThread(new AddConfirmListener(f)).run();
        new AddFavoriteThread(new AddConfirmListener(f)).run();
        assertEquals("XAU,AU", f.optionalPrefs.getString("prefoptional", ""));
        assertEquals("WGJS,SGE", f.optionalPrefs.getString("prefex", ""));
    }
}
