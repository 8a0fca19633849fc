/*
 * Checks that PriceFormatter turns a JSON quote into PriceData, colour indexes included, and that
 * unreadable input gives null or zero.
 */
package com.fx678.finace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fx678.finace.data.PriceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    private final PriceFormatter formatter = new PriceFormatter();

    @Test
    public void quoteLineGetsColourIndexesAgainstLastClose() {
        PriceData p = formatter.parsePriceData("{\"price_code\":\"XAU\",\"price_last\":\"1210.5\",\"price_open\":\"1200\","
                + "\"price_high\":\"1212\",\"price_low\":\"1195\",\"price_lastclose\":\"1200\",\"price_quotetime\":\"1420070400\"}", null);
        assertEquals("XAU", p.getPrice_code());
        assertEquals("1210.5", p.getPrice_last());
        // Each field is compared with price_lastclose 1200. Above gives 0 (last 1210.5, high
        // 1212), below gives 1 (low 1195), and equal gives 2 (open 1200).
        assertEquals(0, p.getLast_textcolor());
        assertEquals(0, p.getUpdownrate_textcolor());
        assertEquals(2, p.getOpen_textcolor());
        assertEquals(0, p.getHigh_textcolor());
        assertEquals(1, p.getLow_textcolor());

        // Only code, last and last close are given, and that is enough for the down colour: 1190
        // is below 1200, so both the last and up/down indexes are 1.
        PriceData down = formatter.parsePriceData("{\"price_code\":\"XAU\",\"price_last\":\"1190\",\"price_lastclose\":\"1200\"}", null);
        assertEquals(1, down.getLast_textcolor());
        assertEquals(1, down.getUpdown_textcolor());

        // Malformed JSON yields null rather than an exception, and a non-numeric price such as
        // "--" converts to 0.
        assertNull(formatter.parsePriceData("{not a quote", null));
        assertEquals(0f, formatter.toFloat("--"), 0f);
    }
}
