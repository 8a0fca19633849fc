/*
 * Drives the price screen under Robolectric to check that the USD index is added to the optional
 * list once and a repeat add is refused. The test seeds the optionaldata preferences with one
 * existing entry and opens the main activity. It clicks the price button and polls the main looper
 * until that click starts the next activity, then builds the price screen from the captured
 * intent. The add helper is called twice, expecting a confirmation toast and then a duplicate
 * toast. Finally each of the four comma-joined preference lists must have gained exactly one
 * entry.
 */
package com.fx678.finace.m2002.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class M2002PriceFATest {

    /**
     * Clicks add, confirms the latest AlertDialog with its positive button, then polls up to 100
     * rounds of 20 ms, about 2 s. Each round idles the main looper so work posted back to the main
     * thread can show its toast. The final assert fails if the expected text never becomes the
     * latest toast.
     */
    private static void add(M2002PriceFA price, String toast) throws InterruptedException {
        price.findViewById(R.id.addbtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUsdIndexIsAddedToTheOptionalListOnce() throws Exception {
        // The file and keys must be the ones the price screen reads and appends to; each list
        // starts with one item so the results below show exactly one append.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("optionaldata", Context.MODE_PRIVATE);
        prefs.edit().putString("prefoptional", "XAU").putString("prefoptionalname", "现货黄金")
                .putString("prefex", "WGJS").putString("optional_selected", "WGJS").commit();
        M2002MainActivity main = Robolectric.buildActivity(M2002MainActivity.class).setup().get();
        main.findViewById(R.id.m2002_btn_price).performClick();
        Intent intent = null;
        // The click may start the next activity only after posted work runs, so the looper is
        // idled until an intent appears, about 2 s at most; a null intent after the loop makes the
        // next line throw.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(intent.getStringExtra("lastclose"));
        M2002PriceFA price = Robolectric.buildActivity(M2002PriceFA.class, intent).setup().get();
        // The second add of the same item must show a different toast and must not append a second
        // copy.
        add(price, "已添加到我的自选中。");
        add(price, "我的自选中已有此项。");
        // Each list keeps the seeded value first and the new one after a comma; a repeated entry
        // here would mean the duplicate check let the second add through.
        assertEquals("XAU,USDX", prefs.getString("prefoptional", ""));
        assertEquals("现货黄金,美元指数", prefs.getString("prefoptionalname", ""));
        assertEquals("WGJS,WH", prefs.getString("prefex", ""));
        assertEquals("WGJS,WH", prefs.getString("optional_selected", ""));
    }
}
