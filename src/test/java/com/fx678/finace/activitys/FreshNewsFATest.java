/*
 * Checks the flash-news list end to end: it waits for the first page, pushes one item through the
 * live service, opens an item and sees it greyed as read, then loads the older page through the
 * footer. Every count subtracts the footer views, since the adapter counts them. The push is a
 * request to a stub endpoint sent while M1005LiveS runs, and each try idles the main looper so the
 * list can take the item.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.m1005.model.M1005LiveS;
import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.fx678.finace.utils.NetworkUtils;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FreshNewsFATest {

    /**
     * Inflates a fresh row with no recycled view, so any adapter position can be read whether or
     * not it is laid out.
     */
    static TextView title(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title_tv);
    }

    @Test
    public void flashListShowsNewestFirstTakesPushesAndGreysReadItems() throws Exception {
        ActivityController<FreshNewsFA> controller = Robolectric.buildActivity(FreshNewsFA.class).setup();
        FreshNewsFA activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.newslistview);
        // Up to 200 polls of 50 ms, about 10 seconds, idling the main looper so posted results
        // land.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the newest page of the thirty items
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("日本9月贸易帐(亿日元)", title(list, 0).getText().toString());
        assertEquals("美国9月季调后非农就业人口(万)", title(list, 4).getText().toString());
        TextView previous = (TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.previous_tv);
        assertEquals("前值:17.3", previous.getText().toString());

        ServiceController<M1005LiveS> service = Robolectric.buildService(M1005LiveS.class).create();
        // Resends the push up to 100 times, 100 ms apart, until the count leaves 20.
        for (int i = 0; i < 100 && list.getAdapter().getCount() - list.getFooterViewsCount() == 20; i++) {
            new NetworkUtils().httpGet("http://stub.example/pushnews?newsid=151020093000000003&newstitle=pushed");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();
        assertEquals("pushed", title(list, 0).getText().toString());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(47));

        // After the push the former first item sits at position 1, so its id is what the detail
        // intent carries.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("151020093000000005", detail.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals("NEWS_KUAI_XUN", detail.getStringExtra("news_column"));
        // Pausing and resuming lets the screen refresh; the opened row must then show the dark sub
        // color.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getColor(R.color.text_color_dark_sub), title(list, 1).getCurrentTextColor());

        // the footer (更多) appends the ten older items below
        list.performItemClick(null, 21, 21);
        // The count is 21 now, 20 plus the pushed item; the ten older items make 31, at positions
        // 21 to 30.
        for (int i = 0; i < 100 && list.getAdapter().getCount() - list.getFooterViewsCount() == 21; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(31, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("美国8月零售销售月率", title(list, 21).getText().toString());
        assertEquals("美国9月ADP就业人数(万)", title(list, 30).getText().toString());
    }
}
