/*
 * Robolectric tests for the news tab: paging a column through its 更多 footer, keeping and unkeeping
 * an article from the detail screen, a first page that arrives while the activity is paused,
 * greying of read items, and the drawer's feed lists. Loading runs through AsyncTask. The tests
 * either poll with waitForRows, or capture the AsyncTask runnables with
 * ShadowPausedAsyncTask.overrideExecutor and run them at a chosen moment. Row counts leave out the
 * footer, so 30 means one full column page.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Tab_NewsATest {

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), idling the main looper each round so
     * that posted results reach the adapter. It stops early once the visible list holds exactly
     * rows items besides footers; the final assertion reports the last count seen.
     */
    static ListView waitForRows(Tab_NewsA activity, int rows) throws InterruptedException {
        ListView list = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = visibleList(activity);
            if (list != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(rows, list.getAdapter().getCount() - list.getFooterViewsCount());
        return list;
    }

    /** The list on screen: the pager's current page or the feed list. */
    static ListView visibleList(Tab_NewsA activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        if (pager == null) {
            return (ListView) activity.findViewById(R.id.newslistview);
        }
        // The tabs fragment hosts the pager, so the page fragments sit in its child fragment
        // manager, under the FragmentPagerAdapter tag built from the pager id and the current
        // item.
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment page = tabs.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
        // A page that is not created yet, or has no view, gives null, and waitForRows then keeps
        // polling.
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.newslistview);
    }

    @Test
    public void columnPagesByThirtyAndKeptNewsComeAndGo() throws Exception {
        ActivityController<Tab_NewsA> controller = Robolectric.buildActivity(Tab_NewsA.class).setup();
        Tab_NewsA activity = controller.get();
        ListView list = waitForRows(activity, 30);
        assertEquals("大宗商品", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TextView more = (TextView) list.findViewById(R.id.newsmore);
        assertTrue(!"已全部加载完!".equals(more.getText().toString()));
        // Position 30 is the footer right after the 30 loaded rows. Clicking it asks for the next
        // page, which here adds 15 rows and turns the footer text to 已全部加载完!.
        list.performItemClick(null, 30, 30);
        list = waitForRows(activity, 45);
        assertEquals("已全部加载完!", more.getText().toString());

        // The detail activity gets one-element lists, so position 0 means article 1044 in column
        // OTCB_N_9. The keep menu action then stores that article.
        Intent detail = new Intent(activity, NewsDetailViewFA.class);
        ArrayList<String> one = new ArrayList<String>(Arrays.asList("1044"));
        for (String key : new String[]{"newsData_ids", "newsData_titles", "newsData_times", "newsData_images", "newsData_columns"}) {
            detail.putStringArrayListExtra(key, one);
        }
        detail.putExtra("news_column", "OTCB_N_9");
        detail.putExtra("news_position", "0");
        NewsDetailViewFA detailActivity = Robolectric.buildActivity(NewsDetailViewFA.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) detailActivity.findViewById(R.id.my_awesome_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_keep, 0);

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(13);
        // With the pager moved to page 13, the kept article shows there as the only row.
        waitForRows(activity, 1);

        // Running the same menu action again removes the article. Only the pause/resume cycle
        // makes the tab reload, after which the page is empty.
        toolbar.getMenu().performIdentifierAction(R.id.menu_keep, 0);
        controller.pause().resume();
        waitForRows(activity, 0);
    }

    @Test
    public void firstPageAnsweringWhilePausedIsLoadedOnResume() throws Exception {
        List<Runnable> loads = new ArrayList<Runnable>();
        // Every AsyncTask the activity starts is queued in loads instead of running, so no load
        // finishes before the pause.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<Tab_NewsA> controller = Robolectric.buildActivity(Tab_NewsA.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The queued loads run while the activity is paused, and idling delivers their results
        // then; on resume the first page must still show, with its list visible.
        for (Runnable load : new ArrayList<Runnable>(loads)) {
            load.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        assertEquals(View.VISIBLE, waitForRows(controller.get(), 30).getVisibility());
    }

    @Test
    public void tappedItemOpensTheDetailAndIsGreyedByWholeId() throws Exception {
        // "21045" holds "1045" as a substring but is another id
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).edit()
                .putString("read_news_id", ",21045").commit();
        ActivityController<Tab_NewsA> controller = Robolectric.buildActivity(Tab_NewsA.class).setup();
        ListView list = waitForRows(controller.get(), 30);
        // Position 1 is the second article. The intent carries all ids, with 1044 at index 1, and
        // the tapped position as a string.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("1044", detail.getStringArrayListExtra("newsData_ids").get(1));
        assertEquals("1", detail.getStringExtra("news_position"));
        assertEquals("OTCB_N_9", detail.getStringExtra("news_column"));

        // After pause/resume the read ids are applied again: row 1 uses the sub text colour, and
        // row 0 keeps its own colour even though ,21045 is stored.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        int sub = controller.get().getResources().getColor(R.color.text_color_dark_sub);
        assertEquals(sub, title(list, 1).getCurrentTextColor());
        assertTrue(sub != title(list, 0).getCurrentTextColor());
    }

    /**
     * Asks the adapter for a fresh row with no convert view, so the colour shows the adapter's
     * current state and not a recycled on-screen view.
     */
    static TextView title(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.newsHead);
    }

    @Test
    public void drawerFeedPagesAndOpensTheFeedDetail() throws Exception {
        Tab_NewsA activity = Robolectric.buildActivity(Tab_NewsA.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Drawer entry 1 switches to the 要闻速递 feed, which pages by 20 rows.
        drawer.performItemClick(null, 1, 1);
        ListView list = waitForRows(activity, 20);
        assertEquals("要闻速递", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        List<Runnable> loads = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // With loads captured, the footer click queues the next-page load. Running it does the
        // background part, while its result still waits on the main looper, which has not been
        // idled.
        list.performItemClick(null, 20, 20);
        loads.get(0).run();
        // 更多 tapped again before the page is shown asks for more, not for an article
        list.performItemClick(null, 20, 20);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        waitForRows(activity, 40);
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Feed articles open the activitys package's NewsDetailViewFA, not the m1012.ui one used
        // for columns. The intent gets all 40 loaded links, the tapped position and the feed URL.
        assertEquals(NewsDetailViewFA.class.getName().replace("m1012.ui", "activitys"), intent.getComponent().getClassName());
        assertEquals("15050", intent.getStringArrayListExtra("link").get(0));
        assertEquals(40, intent.getStringArrayListExtra("link").size());
        assertEquals("2", intent.getStringExtra("position"));
        assertEquals("http://tool.newsfeed.example/mob/source/yaowensudi.xml", intent.getStringExtra("URL_NEWS"));
    }
}
