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

@RunWith(RobolectricTestRunner.class)
public class Call_RecordTest {

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void callRecordsListEveryCallBesideTheProductsQuote() throws Exception {
        ActivityController<Call_Record> c = Robolectric.buildActivity(Call_Record.class).setup();
        Call_Record a = c.get();
        // one column per call in the recycler's row
        final ViewGroup recycler = (ViewGroup) a.findViewById(R.id.id_recyclerview);
        Tab_PriceListATest.waitFor(() -> ((ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0)).getChildCount() == 7);
        View first = ((ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("1501", text(first, R.id.call_Id));
        assertEquals("54", text(first, R.id.call_GainPercent));
        assertEquals("3成", text(first, R.id.call_Position));
        View labels = ((ListView) a.findViewById(R.id.CallNameListView)).getChildAt(0);
        assertEquals("获利点数", text(labels, R.id.left_call_GainPercent));
        assertEquals("仓位", text(labels, R.id.left_call_Position));

        final ListView prices = (ListView) a.findViewById(R.id.priceListView);
        Tab_PriceListATest.waitFor(() -> prices.getChildCount() == 1);
        prices.performItemClick(prices.getChildAt(0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("DZO100", detail.getStringExtra("code"));
        assertEquals("DZCE", detail.getStringExtra("selected"));
        c.pause().stop().destroy();
    }
}
