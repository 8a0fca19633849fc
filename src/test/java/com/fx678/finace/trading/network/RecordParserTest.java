/*
 * Checks the bar-separated reply parsers of the trading API. RecordParser turns a reply into
 * TradeInfo, OrderInfo, AccountInfo or PriceData, taking each field by its position. ResultParser
 * splits a reply into the message before the bar and the value after it.
 */
package com.fx678.finace.trading.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fx678.finace.data.PriceData;
import com.fx678.finace.trading.storage.AccountInfo;
import com.fx678.finace.trading.storage.OrderInfo;
import com.fx678.finace.trading.storage.TradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordParserTest {

    @Test
    public void recordsFillTheirFieldsInOrder() {
        RecordParser parser = new RecordParser();
        // Counting from one, the ticket id "9" is the 3rd field, the close time the 5th and the
        // profit "20.00" the 11th.
        TradeInfo trade = parser.parseTradeInfo("1|7|9|MarketClose|2015-06-01 10:00:00|TJAG|0|2|3590.00|3600.00|20.00|3.59|3590.00");
        assertEquals("9", trade.getTicketId());
        assertEquals("2015-06-01 10:00:00", trade.getCloseTime());
        assertEquals("20.00", trade.getProfitLoss());
        assertEquals("3590.00", trade.getKeepPrice());
        // A reply without bars gives a TradeInfo whose code is null instead of throwing.
        assertNull(parser.parseTradeInfo("no records").getCode());

        // Here "3580.00" is the 13th field (the last price) and "20.00" the 14th (the floating
        // profit).
        OrderInfo position = parser.parseOrderInfo("1|7|7|MarketOpen|2015-06-01 09:00:00|TJAG|1|2|0|0|0|3590.00|3580.00|20.00|1|718.00");
        assertEquals("1", position.getBuySell());
        assertEquals("3580.00", position.getLastPrice());
        assertEquals("20.00", position.getFloatPl());

        // Fields are name, equity, then on to available margin as the 4th field and risk rate as
        // the 8th and last.
        AccountInfo account = parser.parseAccountInfo("bob|100020.00|20.00|99298.40|718.00|0.00|0.00|13930.36");
        assertEquals("100020.00", account.getEquity());
        assertEquals("99298.40", account.getAvailableMargin());
        assertEquals("13930.36", account.getRiskRate());
    }

    @Test
    public void aQuoteTakesItsNameFromTheServerListAndRepliesSplitAtTheBar() {
        // The display name is stored under the market code followed by the instrument code, here
        // "TJPME" plus "TJAG".
        RuntimeEnvironment.getApplication().getSharedPreferences("fx678.trading", Context.MODE_MULTI_PROCESS).edit()
                .putString("TJPMETJAG", "津贵银").commit();
        PriceData p = new RecordParser().parsePrice(RuntimeEnvironment.getApplication(), "TJPME",
                "TJAG|3591|3589|3600|3570|1433124000|10|2");
        assertEquals("津贵银", p.getPrice_name());
        assertEquals("3591", p.getPriceTTJbuy());
        assertEquals("3589", p.getPriceTTJsell());

        ResultParser reply = new ResultParser();
        // parseMessage keeps the text before the bar and parseValue the text after it.
        assertEquals("Login ok.", reply.parseMessage("Login ok.|abc"));
        assertEquals("abc", reply.parseValue("Login ok.|abc"));
        // A reply with no bar is the message as a whole.
        assertEquals("PlaceOrder ok.", reply.parseMessage("PlaceOrder ok."));
        // An empty reply is reported as a network connection failure.
        assertEquals("网络连接失败", reply.parseMessage(""));
    }
}
