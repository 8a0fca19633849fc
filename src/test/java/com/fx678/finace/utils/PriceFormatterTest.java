package com.fx678.finace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fx678.finace.data.KData;
import com.fx678.finace.data.PriceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    private final PriceFormatter formatter = new PriceFormatter();

    @Test
    public void quoteLineGetsColourIndexesAgainstLastClose() {
        PriceData p = formatter.parsePriceData("{\"price_code\":\"XAU\",\"price_last\":\"1210.5\",\"price_open\":\"1200\","
                + "\"price_high\":\"1212\",\"price_low\":\"1195\",\"price_lastclose\":\"1200\",\"price_quotetime\":\"1420070400\"}", null);
        assertEquals("XAU", p.getPrice_code());
        assertEquals("1210.5", p.getPrice_last());
        assertEquals(0, p.getLast_textcolor());
        assertEquals(0, p.getUpdownrate_textcolor());
        assertEquals(2, p.getOpen_textcolor());
        assertEquals(0, p.getHigh_textcolor());
        assertEquals(1, p.getLow_textcolor());

        PriceData down = formatter.parsePriceData("{\"price_code\":\"XAU\",\"price_last\":\"1190\",\"price_lastclose\":\"1200\"}", null);
        assertEquals(1, down.getLast_textcolor());
        assertEquals(1, down.getUpdown_textcolor());

        assertNull(formatter.parsePriceData("{not a quote", null));
        assertEquals(0f, formatter.toFloat("--"), 0f);
    }

    @Test
    public void loaderReadsBarsAndQuoteRowsFromTheQuoteServer() {
        KDataLoader loader = new KDataLoader();
        List<KData> bars = loader.load("http://quotes.example/kline.php?excode=WGJS&code=XAU&type=min5&time=0&token=t&key=k");
        assertEquals(160, bars.size());
        long now = System.currentTimeMillis() / 1000;
        KData last = bars.get(bars.size() - 1);
        assertTrue(Long.parseLong(last.getK_timeLong()) > now);
        assertEquals(300, Long.parseLong(last.getK_timeLong()) - Long.parseLong(bars.get(bars.size() - 2).getK_timeLong()));
        assertTrue(formatter.toFloat(last.getK_high()) >= formatter.toFloat(last.getK_close()));

        List<PriceData> rows = loader.loadPrices("http://market.example/custom.php?excode=custom&code=WH%7CEURUSD,WGJS%7CXAU&time=0");
        assertTrue(rows instanceof ArrayList);
        assertEquals("EURUSD", rows.get(0).getPrice_code());
        assertEquals("XAU", rows.get(1).getPrice_code());
        for (PriceData p : rows) {
            float change = formatter.toFloat(p.getPrice_last()) - formatter.toFloat(p.getPrice_lastclose());
            assertEquals(change > 0 ? 0 : change < 0 ? 1 : 2, p.getLast_textcolor());
        }

        assertTrue(loader.load("http://quotes.example/nothing.php").isEmpty());
    }
}
