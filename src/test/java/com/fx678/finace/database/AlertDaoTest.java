package com.fx678.finace.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.fx678.finace.data.AlertMsg;
import com.fx678.finace.data.AlertPrice;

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
        alert.setDf("2");
        alert.setAlertabove("1300");
        alert.setAlertabove_state(true);
        alert.setAlertbelow("1200");
        alert.setAlertbelow_state(true);
        alert.setAlertchange100("");
        assertTrue(dao.insert(alert) > 0);
        assertEquals(-1, dao.insert(alert));

        AlertPrice fired = dao.findByCode("XAU");
        fired.setAlertabove_state(false);
        assertEquals(1, dao.update("XAU", fired));

        AlertPrice stored = dao.findAll().get(0);
        assertFalse(stored.isAlertabove_state());
        assertTrue(stored.isAlertbelow_state());
        assertEquals("1200", stored.getAlertbelow());
        assertFalse(dao.hasPrice("XAG"));
        dao.close();
    }

    @Test
    public void messagesComeNewestFirstAndAreDeletedOneOrAll() {
        AlertMsgDao dao = new AlertMsgDao(context);
        for (String title : new String[] {"a", "b", "c"}) {
            AlertMsg msg = new AlertMsg();
            msg.setTitle(title);
            msg.setMsg("m" + title);
            msg.setTime("10:00");
            msg.setAlerttype("0");
            dao.insert(msg);
        }
        Cursor cursor = dao.queryAll();
        cursor.moveToFirst();
        assertEquals("c", cursor.getString(cursor.getColumnIndex(DatabaseConstants.TITLE)));
        String newest = cursor.getString(cursor.getColumnIndex(DatabaseConstants.MSG_ID_COLUMN));
        cursor.close();

        dao.deleteMsg(newest);
        assertEquals("b", dao.findAll().get(0).getTitle());
        assertEquals(2, dao.findAll().size());
        dao.clearMsgs();
        assertEquals(0, dao.findAll().size());
        dao.close();
    }
}
