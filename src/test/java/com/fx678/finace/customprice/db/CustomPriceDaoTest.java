/*
 * A Robolectric test of CustomPriceDao: empty output, duplicate saves, insertion order, the joined
 * code strings, and lookup and deletion by code.
 */
package com.fx678.finace.customprice.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fx678.finace.customprice.CustomPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomPriceDaoTest {

    /**
     * Builds an item whose display name is simply its code.
     */
    private static CustomPrice price(String ex, String code) {
        CustomPrice p = new CustomPrice();
        p.setEx(ex);
        p.setCode(code);
        p.setCodeName(code);
        return p;
    }

    @Test
    public void keepsOrderCountsAndIgnoresDuplicates() {
        CustomPriceDao dao = new CustomPriceDao(RuntimeEnvironment.getApplication());
        assertEquals("", dao.listCodeEx());
        dao.save(price("WGJS", "XAU"));
        dao.save(price("NYMEX", "CONC"));
        // Saving WGJS|XAU a second time adds no row, so the count stays 2 and items keep
        // first-saved order.
        dao.save(price("WGJS", "XAU"));
        assertEquals(2, dao.count());
        assertEquals("WGJS|XAU,NYMEX|CONC", dao.listCodeEx());
        // listCodeEx joins exchange|code pairs with commas, while listCodes joins bare codes with
        // |.
        assertEquals("XAU|CONC", dao.listCodes());
        assertTrue(dao.exists("CONC"));
        dao.deleteByCode("XAU");
        assertFalse(dao.exists("XAU"));
        assertEquals("NYMEX|CONC", dao.listCodeEx());
        dao.close();
    }
}
