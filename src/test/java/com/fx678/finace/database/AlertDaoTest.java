/*
 * Robolectric tests for the alert and news DAOs. A price alert row is inserted only once, and one
 * direction is disarmed by an update keyed on code. News kept through NewsDao is seen through the
 * query helpers of AlertMsgDao and AlertPriceDao, and deleted through AlertPriceDao.
 */
package com.fx678.finace.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.fx678.finace.data.AlertPrice;
import com.fx678.finace.data.NewsKeep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firedAlertIsDisarmedAndOthersStay() {
        AlertPriceDao dao = new AlertPriceDao(context);
        AlertPrice alert = new AlertPrice();
        alert.setKey("WGJS");
        alert.setCode("XAU");
        alert.setName("gold");
        alert.setDecimal("2");
        alert.setAlertabove("1300");
        alert.setAlertabove_state(true);
        alert.setAlertbelow("1200");
        alert.setAlertbelow_state(true);
        alert.setAlertchange100("");
        // The first insert returns a positive row id; inserting the same alert again returns -1.
        assertTrue(dao.insert(alert) > 0);
        assertEquals(-1, dao.insert(alert));

        AlertPrice fired = dao.findByCode("XAU");
        fired.setAlertabove_state(false);
        // update reports one affected row, and the below threshold and its state must outlast the
        // change to the above state.
        assertEquals(1, dao.update("XAU", fired));

        AlertPrice stored = dao.findAll().get(0);
        assertFalse(stored.isAlertabove_state());
        assertTrue(stored.isAlertbelow_state());
        assertEquals("1200", stored.getAlertbelow());
        // hasPrice is false for a code that was never stored.
        assertFalse(dao.hasPrice("XAG"));
        dao.close();
    }

    @Test
    public void keptNewsAreReadAndDeletedThroughTheAlertDaos() {
        NewsKeep news = new NewsKeep();
        news.setNews_id("n1");
        news.setAuthor("a");
        news.setNewscontent("c");
        news.setNewstime("1");
        news.setNewstitle("t");
        news.setType("0");
        new NewsDao(context).insert(news);
        // NewsDao writes the kept news and both AlertMsgDao and AlertPriceDao read it, so the
        // count is 1 through either.
        Cursor kept = new AlertMsgDao(context).queryNews();
        assertEquals(1, kept.getCount());
        kept.close();
        AlertPriceDao dao = new AlertPriceDao(context);
        assertEquals(1, dao.queryNews().getCount());
        // deleteNews removes by news id, which leaves no kept news.
        dao.deleteNews("n1");
        assertEquals(0, dao.queryNews().getCount());
        dao.close();
    }
}
