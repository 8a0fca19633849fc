/*
 * Robolectric tests for the older watch list screen, which reads its items from the optionaldata
 * preferences as parallel comma lists of codes, names and exchanges. One test shows an item,
 * refreshes, deletes, and then empties the list from outside. The other checks the hint shown when
 * nothing was ever added.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Tab_OptionalATest {

    @Test
    public void oldWatchListShowsRefreshesAndDeletes() throws Exception {
        // Index i of each comma list describes one item: XAU with 现货黄金 and exchange 3, and CONC
        // with NYMEX原油 and exchange 5.
        RuntimeEnvironment.getApplication().getSharedPreferences("optionaldata", 0).edit()
                .putString("prefoptional", "XAU,CONC").putString("prefoptionalname", "现货黄金,NYMEX原油")
                .putString("prefex", "3,5").commit();
        ActivityController<Tab_OptionalA> c = Robolectric.buildActivity(Tab_OptionalA.class).setup();
        final Tab_OptionalA a = c.get();
        final ListView prices = (ListView) a.findViewById(R.id.priceListView);
        Tab_PriceListATest.waitFor(() -> prices.getChildCount() == 2);
        TextView updown = (TextView) prices.getChildAt(1).findViewById(R.id.updown);
        // Row 1's change column must match the second PriceData in a.prices, which ties the shown
        // list to that field.
        assertEquals(a.prices.get(1).getPrice_updown(), updown.getText().toString());

        // the 10-second refresh
        ShadowToast.reset();
        // Sending message 919 straight to the activity's handler starts that refresh without
        // waiting for its timer.
        a.handler.sendEmptyMessage(919);
        Tab_PriceListATest.waitFor(() -> "数据已更新!".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.editbtn).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // Ticking item 0 and confirming deletes XAU from both the code list and the name list,
        // which leaves one row.
        shadowOf(edit).clickOnItem(0);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CONC", a.prefs.getString("prefoptional", ""));
        assertEquals("NYMEX原油", a.prefs.getString("prefoptionalname", ""));
        Tab_PriceListATest.waitFor(() -> prices.getChildCount() == 1);
        assertEquals("CONC", a.prices.get(0).getPrice_code());

        // the last item removed on another screen: nothing is left to show or delete
        c.pause();
        // The lists are blanked while paused, so resume must reload down to zero rows, and the
        // edit button then only shows a toast.
        a.prefs.edit().putString("prefoptional", "").putString("prefoptionalname", "").putString("prefex", "").commit();
        c.resume();
        Tab_PriceListATest.waitFor(() -> prices.getChildCount() == 0);
        a.findViewById(R.id.editbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有添加过自选行情", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }

    @Test
    public void anEmptyOldWatchListSaysWhereToAdd() {
        ActivityController<Tab_OptionalA> c = Robolectric.buildActivity(Tab_OptionalA.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有添加过自选行情，请到行情详细画面中点击【+自选】添加自选行情数据", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }
}
