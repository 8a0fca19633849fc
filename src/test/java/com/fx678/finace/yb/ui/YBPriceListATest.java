/*
 * Drives the market list and price detail activities under Robolectric. The first test goes from a
 * list row to the detail screen, its indicator chart and the live header price. The second test
 * covers the add/remove custom-list button, its ten-item cap, and the custom market list that
 * reads the same table. Background work finishes on its own schedule, so every check on loaded
 * data goes through waitFor, which idles the main looper between polls.
 */
package com.fx678.finace.yb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.activitys.Call_RecordTest;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.view.KLineView;
import com.fx678.finace.yb.db.CustomPriceDao;
import com.fx678.finace.yb.model.CustomPrice;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YBPriceListATest {

    /**
     * Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each round so
     * posted results reach the views. The final assert fails the test if the condition never
     * became true.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardMarketListOpensADetailWithBothCharts() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // From here on, AsyncTasks are queued in loads instead of running. The list view and that
        // queue are then handed to Call_RecordTest's helper.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<YBPriceListA> lc = Robolectric.buildActivity(YBPriceListA.class).setup();
        YBPriceListA list = lc.get();
        assertEquals("南京", text(list, R.id.title));
        final ListView names = (ListView) list.findViewById(R.id.priceNameListView);
        Call_RecordTest.agreesWithItsAdapterAfterLoads(loads, names);
        // The default market, titled 南京, lists two rows, and the second is the one opened below.
        waitFor(() -> names.getChildCount() == 2);
        assertEquals("熊猫纪念币", ((TextView) names.getChildAt(1).findViewById(R.id.pricename)).getText());
        names.getChildAt(1).performClick();
        // The row click starts YBPriceFA with the row's code and exchange as extras. This same
        // intent later builds the detail screen, so it also carries the last price the header must
        // show.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(YBPriceFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("NJ1002", detail.getStringExtra("code"));
        assertEquals("NJSCAE", detail.getStringExtra("ex"));

        // the drawer picks a market too
        list.findViewById(R.id.marketlist_draw_01).performClick();
        // Idling runs the drawer click's posted work, after which the title shows the custom
        // market.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("自选", text(list, R.id.title));
        lc.pause().stop().destroy();

        ActivityController<YBPriceFA> c = Robolectric.buildActivity(YBPriceFA.class, detail).setup();
        final YBPriceFA a = c.get();
        assertEquals("熊猫纪念币", text(a, R.id.title));
        assertEquals(detail.getStringExtra("last"), text(a, R.id.nowvalue));

        final ViewGroup time = (ViewGroup) a.findViewById(R.id.timeviewlayout);
        // Waits until the first child of timeviewlayout holds more than one point in its private
        // data list.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(time.getChildAt(0), "data")).size() > 1);

        // Tab 1 shows the fragment tagged K线, whose kDataList reaches 160 bars once loaded.
        a.tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment k = a.getSupportFragmentManager().findFragmentByTag("K线");
        waitFor(() -> {
            List<?> bars = ReflectionHelpers.getField(k, "kDataList");
            return bars != null && bars.size() == 160;
        });
        View chart = ((ViewGroup) a.findViewById(R.id.klinelayout)).getChildAt(0);
        assertTrue(chart instanceof KLineView);
        // the indicator list (R.array.typeitem) is shorter than the chart's: the picked name is set
        a.findViewById(R.id.indexSel).performClick();
        // Picks the second entry of the indicator dialog, after which the chart's index field
        // holds RSI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("RSI", ReflectionHelpers.getField(chart, "index"));

        // the header follows the live feed
        waitFor(() -> {
            // The price push is resent each round until the header shows 450.00, so the test does
            // not depend on when the detail screen starts listening.
            new NetworkUtils().httpGet("http://stub.example/push?code=NJ1002&price_last=450.00");
            return "450.00".equals(text(a, R.id.nowvalue));
        });
        c.pause().stop().destroy();
    }

    @Test
    public void cardWatchListFillsTheCustomTabAndTakesAtMostTen() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YBPriceFA.class);
        // Read two at a time as key then value, these give the detail screen every extra the list
        // would pass.
        String[] extras = {"code", "NJ1001", "name", "猴票小版", "ex", "NJSCAE", "selected", "NJSCAE", "decimal", "2",
                "last", "865.00", "lastclose", "860.00", "p_start", "00:00", "p_middle", "12:00", "p_end", "24:00", "p_draw", "1440"};
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        ActivityController<YBPriceFA> c = Robolectric.buildActivity(YBPriceFA.class, i).setup();
        Button add = (Button) c.get().findViewById(R.id.addbtn);
        add.performClick();
        // Adding flips the label to -自选 and stores the item, which getExCodePairs reports as
        // exchange|code.
        assertEquals("-自选", add.getText());
        CustomPriceDao dao = new CustomPriceDao(c.get());
        assertEquals("NJSCAE|NJ1001", dao.getExCodePairs());

        // The marketcode CUSTOM opens the custom list, which shows the one stored item.
        Intent custom = new Intent(RuntimeEnvironment.getApplication(), YBPriceListA.class).putExtra("marketcode", "CUSTOM");
        ActivityController<YBPriceListA> lc = Robolectric.buildActivity(YBPriceListA.class, custom).setup();
        assertEquals("自选", text(lc.get(), R.id.title));
        final ListView names = (ListView) lc.get().findViewById(R.id.priceNameListView);
        waitFor(() -> names.getChildCount() == 1);
        assertEquals("猴票小版", ((TextView) names.getChildAt(0).findViewById(R.id.pricename)).getText());
        lc.pause().stop().destroy();

        // Removing flips the label back to +自选. Ten other items then fill the table, so the next
        // add is refused with a toast and the label stays +自选.
        add.performClick();
        assertEquals("+自选", add.getText());
        for (int k = 0; k < 10; k++) {
            CustomPrice p = new CustomPrice();
            p.setCode("C" + k);
            p.setCodename("C" + k);
            p.setEx("NJSCAE");
            dao.addPrice(p);
        }
        add.performClick();
        assertEquals("最多10条自选", ShadowToast.getTextOfLatestToast());
        assertEquals("+自选", add.getText());
        dao.close();
        c.pause().stop().destroy();
    }
}
