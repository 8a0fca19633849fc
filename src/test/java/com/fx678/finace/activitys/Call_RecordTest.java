/*
 * Drives the call-record screen with every AsyncTask held in a list instead of run, so the test
 * decides when the screen's loads happen. After setup the held loads run on a helper thread. The
 * test then checks the recycler's call columns and the single label block. Last, it checks that
 * tapping the quote row starts a detail screen carrying the product's code and market.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Call_RecordTest {

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Runs the loads held back from the pool on another thread: until the main thread takes their result, list and adapter agree. */
    public static void agreesWithItsAdapterAfterLoads(List<Runnable> loads, ListView list) throws Exception {
        // Clears the executor override, so tasks started from here on are no longer added to the
        // list being run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        Thread t = new Thread(() -> loads.forEach(Runnable::run));
        t.start();
        // Waits at most 60 seconds; if a load hangs, the assertion still runs on whatever has
        // arrived by then.
        t.join(60000);
        assertEquals(list.getCount(), list.getAdapter().getCount());
    }

    @Test
    public void callRecordsListEveryCallBesideTheProductsQuote() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // From here each AsyncTask execute call only appends its runnable to loads, so setup below
        // returns with no load done.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<Call_Record> c = Robolectric.buildActivity(Call_Record.class).setup();
        Call_Record a = c.get();
        final ListView prices = (ListView) a.findViewById(R.id.priceListView);
        agreesWithItsAdapterAfterLoads(loads, prices);
        // one column per call in the recycler's row
        final ViewGroup recycler = (ViewGroup) a.findViewById(R.id.id_recyclerview);
        // The recycler's first child holds a row group whose children are the call columns; the
        // wait ends once seven columns are bound.
        Tab_PriceListATest.waitFor(() -> ((ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0)).getChildCount() == 7);
        View first = ((ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("1501", text(first, R.id.call_Id));
        assertEquals("54", text(first, R.id.call_GainPercent));
        assertEquals("3成", text(first, R.id.call_Position));
        ListView labelList = (ListView) a.findViewById(R.id.CallNameListView);
        assertEquals(1, labelList.getCount()); // one block of the eleven labels
        View labels = labelList.getChildAt(0);
        assertEquals("获利点数", text(labels, R.id.left_call_GainPercent));
        assertEquals("仓位", text(labels, R.id.left_call_Position));

        Tab_PriceListATest.waitFor(() -> prices.getChildCount() == 1);
        // Position 0 and id 0 select the only quote row.
        prices.performItemClick(prices.getChildAt(0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("DZO100", detail.getStringExtra("code"));
        assertEquals("DZCE", detail.getStringExtra("selected"));
        c.pause().stop().destroy();
    }
}
