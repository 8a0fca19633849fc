// Stand-in for the quote servers (quotes.example, market.example, quote-api.example,
// market.quotes.example, market.finance.example, market./cardmarket.bluesea-news.example):
// quote lists, K-lines, time charts and the server time, answered on any of those hosts.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists are JSON arrays of quotes (PriceData field names) and bars (KData field names, oldest
 * first), as KDataLoader reads them. "key" is not checked.
 */
class Quotes implements StubServer.Area {

    public void register(StubServer server) {
        // list.php?excode=EX: every instrument of a market
        server.route("/list.php", r -> StubServer.json(quotes(Market.ofExchange(r.param("excode", "")))));
        // custom.php?code=EX|CODE,EX|CODE and diy.aspx?code=CODE,CODE: the given codes, in order
        server.route("/custom.php", r -> StubServer.json(quotes(codes(r.param("code", "")))));
        server.route("/diy.aspx", r -> StubServer.json(quotes(codes(r.param("code", "")))));
        // kline.php?code=CODE&type=min1|min5|min15|min30|min60|hr2|hr4|day|week|month
        server.route("/kline.php", r -> {
            Market.Instrument i = Market.find(r.param("code", ""));
            return StubServer.json(i == null ? new ArrayList<>() : Market.bars(i, r.param("type", "day"), now()));
        });
        // time.php?code=CODE: today's minute bars
        server.route("/time.php", r -> {
            Market.Instrument i = Market.find(r.param("code", ""));
            return StubServer.json(i == null ? new ArrayList<>() : Market.timeLine(i, now()));
        });
        server.route("/unixtime.php", r -> String.valueOf(now()));
        // test control: push=CODE's current quote now, with any price_* parameter replacing a value
        server.route("stub.example/push", r -> {
            Market.Instrument i = Market.find(r.param("code", ""));
            if (i == null) {
                return null;
            }
            Map<String, Object> quote = Market.quote(i, now());
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (quote.containsKey(e.getKey())) {
                    quote.put(e.getKey(), e.getValue());
                }
            }
            return String.valueOf(server.push.pushQuote(quote));
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The instruments of "EX|CODE,CODE,..." (the code is the part after a "|"). */
    static List<Market.Instrument> codes(String list) {
        List<Market.Instrument> out = new ArrayList<>();
        for (String item : list.split(",")) {
            Market.Instrument i = Market.find(item.substring(item.lastIndexOf('|') + 1).trim());
            if (i != null) {
                out.add(i);
            }
        }
        return out;
    }

    static List<Map<String, Object>> quotes(List<Market.Instrument> instruments) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = now();
        for (Market.Instrument i : instruments) {
            list.add(Market.quote(i, now));
        }
        return list;
    }
}
