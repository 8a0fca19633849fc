/*
 * Robolectric tests for the newer watch list screen, whose items come from the CustomPriceDao
 * database. A filled list shows its names, and a price row opens PriceFA. A delete through the
 * edit dialog is written both to the database and to the PA_CUSTOMS preference. An empty list
 * answers with a toast and no dialog.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.customprice.CustomPrice;
import com.fx678.finace.customprice.db.CustomPriceDao;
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
public class Tab_PriceCustomsATest {

    /**
     * Reads the name in an on-screen child row, so that row must already be laid out.
     */
    static String name(ListView names, int row) {
        return ((TextView) names.getChildAt(row).findViewById(R.id.pricename)).getText().toString();
    }

    @Test
    public void watchListShowsItsQuotesAndADeleteIsSaved() throws Exception {
        CustomPriceDao dao = new CustomPriceDao(RuntimeEnvironment.getApplication());
        // Each row is exchange, code, name. They are saved in this order, which is also the order
        // the screen lists them.
        String[][] rows = {{"WGJS", "XAU", "现货黄金"}, {"NYMEX", "CONC", "NYMEX原油"}};
        for (String[] r : rows) {
            CustomPrice p = new CustomPrice();
            p.setEx(r[0]);
            p.setCode(r[1]);
            p.setCodeName(r[2]);
            dao.save(p);
        }
        ActivityController<Tab_PriceCustomsA> c = Robolectric.buildActivity(Tab_PriceCustomsA.class).setup();
        Tab_PriceCustomsA a = c.get();
        final ListView names = (ListView) a.findViewById(R.id.priceNameListView);
        Tab_PriceListATest.waitFor(() -> names.getChildCount() == 2);
        assertEquals("现货黄金", name(names, 0));
        ListView prices = (ListView) a.findViewById(R.id.priceListView);
        // Row 1 of the price list is CONC, and the intent carries its code, plus its exchange as
        // selected.
        prices.performItemClick(prices.getChildAt(1), 1, 0);
        android.content.Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("CONC", detail.getStringExtra("code"));
        assertEquals("NYMEX", detail.getStringExtra("selected"));

        a.findViewById(R.id.editbtn).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The edit dialog lists names in the same order, so item 0 is XAU.
        assertEquals("现货黄金", edit.getListView().getItemAtPosition(0));
        shadowOf(edit).clickOnItem(0);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both stores keep the items that remain as exchange|code entries.
        assertEquals("NYMEX|CONC", dao.listCodeEx());
        assertEquals("NYMEX|CONC", a.getSharedPreferences("optionaldata", 0).getString("PA_CUSTOMS", ""));
        // the list is shown again by a new fragment
        Tab_PriceListATest.waitFor(() -> {
            ListView shown = (ListView) a.findViewById(R.id.priceNameListView);
            return shown.getChildCount() == 1 && "NYMEX原油".equals(name(shown, 0));
        });
        dao.close();
        c.pause().stop().destroy();
    }

    @Test
    public void anEmptyWatchListSaysSoAndOffersNoEditing() {
        ActivityController<Tab_PriceCustomsA> c = Robolectric.buildActivity(Tab_PriceCustomsA.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty list answers with the same toast both on start and on pressing edit, and no
        // dialog is ever created.
        assertEquals("您还没有添加过自选行情", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        c.get().findViewById(R.id.editbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有添加过自选行情", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        c.pause().stop().destroy();
    }
}
