/*
 * Checks that CustomPriceDao.hasCode closes the cursor it gets from queryByCode, whether the code
 * is stored or not.
 */
package com.fx678.finace.yb.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.fx678.finace.yb.model.CustomPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPriceDaoTest {

    @Test
    public void hasCodeClosesItsCursorFoundOrNot() {
        final List<Cursor> cursors = new ArrayList<Cursor>();
        // The subclass records every cursor that queryByCode returns, so the test can inspect them
        // after hasCode returns. This only works because hasCode goes through the overridable
        // queryByCode.
        CustomPriceDao dao = new CustomPriceDao(RuntimeEnvironment.getApplication()) {
            @Override
            public Cursor queryByCode(String code) {
                Cursor c = super.queryByCode(code);
                cursors.add(c);
                return c;
            }
        };
        CustomPrice p = new CustomPrice();
        p.setCode("NJ1001");
        p.setCodename("猴票小版");
        p.setEx("NJSCAE");
        dao.addPrice(p);
        assertTrue(dao.hasCode("NJ1001"));
        assertFalse(dao.hasCode("NJ1002"));
        // Cursor 0 is the lookup that found NJ1001, and cursor 1 is the miss for NJ1002.
        assertTrue(cursors.get(0).isClosed());
        assertTrue(cursors.get(1).isClosed());
        dao.close();
    }
}
