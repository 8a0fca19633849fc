/*
 * Tests the home tab: its feed of notices, top news and news, the drawer entries, the quote picker
 * and logout. rows waits for the feed to load, then lays the list out tall enough that every row
 * becomes a child view, so rows can be read and clicked by index. next idles the main looper
 * before taking the next started activity, so starts posted by click handlers are seen. Each test
 * tears the screen down through pause, stop and destroy.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.fx678.finace.trading.tactivitys.TLoginA;
import com.fx678.finace.yb.ui.YBPriceListA;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Tab_HomeATest {

    /** The feed's rows once loaded, laid out all at once. */
    static List<View> rows(Tab_HomeA home) throws InterruptedException {
        ListView list = (ListView) home.findViewById(R.id.listview);
        // Up to 100 polls of 50 ms while the adapter still holds a single item.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A ListView only makes child views for rows that fit; 480 by 20000 pixels, set exactly,
        // fits the whole feed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent next(Tab_HomeA home) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void feedShowsNoticesTopNewsAndNewsAndTheirRowsOpenThem() throws Exception {
        ActivityController<Tab_HomeA> c = Robolectric.buildActivity(Tab_HomeA.class).setup();
        Tab_HomeA home = c.get();
        List<View> rows = rows(home);
        // header, 公告 + 2 notices, 头条 + 3 top news, 要闻 + 10 news
        assertEquals(19, rows.size());
        // Index map: 0 header, 1 公告, 2–3 notices, 4 头条, 5–7 top news, 8 要闻, 9–18 news.
        assertEquals("公告", text(rows.get(1), R.id.section_title));
        assertEquals("【公告】第9期市场资讯", text(rows.get(3), R.id.notice_title));
        assertEquals("头条", text(rows.get(4), R.id.section_title));
        assertEquals("【媒体头条】第24期市场资讯", text(rows.get(6), R.id.topnews_title));
        assertEquals("要闻", text(rows.get(8), R.id.section_title));
        assertEquals("【财经要闻】第45期市场资讯", text(rows.get(9), R.id.news_title));

        // A notice row opens a web page, not the news detail.
        rows.get(3).performClick();
        Intent notice = next(home);
        assertEquals(WebView_baseA.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("web_url").endsWith("column=OTCB_N_20&id=11009"));

        // Row 6 is the second top news item; its id and title travel as single-entry lists with
        // the column name.
        rows.get(6).performClick();
        Intent detail = next(home);
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("18024", detail.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals("【媒体头条】第24期市场资讯", detail.getStringArrayListExtra("newsData_titles").get(0));
        assertEquals("NEWS_TOU_TIAO", detail.getStringExtra("news_column"));
        c.pause().stop().destroy();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        ActivityController<Tab_HomeA> c = Robolectric.buildActivity(Tab_HomeA.class).setup();
        Tab_HomeA home = c.get();
        // Entries and screens pair by index.
        int[] entries = {R.id.home_draw_customs, R.id.home_draw_optional, R.id.home_draw_record,
                R.id.home_draw_teacher, R.id.home_draw_yb, R.id.home_draw_trading, R.id.home_draw_fresh};
        // no extras: each screen's own test opens it the same way
        Class<?>[] screens = {Tab_PriceCustomsA.class, Tab_OptionalA.class, Call_Record.class, TeacherTeamA.class,
                YBPriceListA.class, TLoginA.class, FreshNewsFA.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent screen = next(home);
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            // Null extras means the drawer adds nothing to the intent.
            assertEquals(null, screen.getExtras());
        }
        c.pause().stop().destroy();
    }

    @Test
    public void pickerLoadsTheQuoteThenOpensItsDetail() throws Exception {
        ActivityController<Tab_HomeA> c = Robolectric.buildActivity(Tab_HomeA.class).setup();
        Tab_HomeA home = c.get();
        // Opens the quote picker dialog, where entry 4 is spot gold.
        home.findViewById(R.id.home_draw_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView gold = (TextView) dialog.findViewById(R.id.home_price_4);
        assertEquals("现货黄金", gold.getText().toString());
        gold.performClick();
        // The tap closes the dialog first; the detail starts only after the quote arrives, hence
        // the polling below.
        assertFalse(dialog.isShowing());
        Intent price = null;
        // Up to 100 polls of 50 ms, each idling the main looper through next.
        for (int i = 0; i < 100 && price == null; i++) {
            Thread.sleep(50);
            price = next(home);
        }
        assertEquals(PriceFA.class.getName(), price.getComponent().getClassName());
        assertEquals("XAU", price.getStringExtra("code"));
        assertEquals("现货黄金", price.getStringExtra("name"));
        assertEquals("WGJS", price.getStringExtra("selected"));
        assertEquals("WGJS", price.getStringExtra("ex"));
        assertEquals("2", price.getStringExtra("decimal"));
        // These extras match the values PriceFATest.detailIntent sends for a market row.
        assertEquals("1440", price.getStringExtra("p_draw"));
        // The last price comes from the live load, so only its presence is checked.
        assertFalse(price.getStringExtra("last").isEmpty());
        c.pause().stop().destroy();
    }

    @Test
    public void logoutEndsTheSessionAfterItsProgress() {
        // A saved login in "tlogin_config" makes the logout entry visible.
        SharedPreferences session = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("tlogin_config", 0);
        session.edit().putString("username", "13800000000").putString("password", "pw")
                .putString("trading_username", "t1").commit();
        ActivityController<Tab_HomeA> c = Robolectric.buildActivity(Tab_HomeA.class).setup();
        Tab_HomeA home = c.get();
        View logout = home.findViewById(R.id.home_draw_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // progressDialog shows at once; the session ends only when it closes.
        assertTrue(home.progressDialog.isShowing());
        // Runs 2000 ms of delayed main-looper work, enough for the logout to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(home.progressDialog.isShowing());
        // Logout blanks the saved usernames and hides its own entry.
        assertEquals("", session.getString("username", ""));
        assertEquals("", session.getString("trading_username", ""));
        assertEquals(View.GONE, logout.getVisibility());
        c.pause().stop().destroy();
    }
}
