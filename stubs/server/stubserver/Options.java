// Stand-in for the binary options server (data.finance.example/society/game_options): balances
// and positions in memory; a position is settled at the Market path's price of its expiry time.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers are JSON with the client's keys (ApiConstants): code ("error" on failure), msg,
 * user_balance, and positions with the keys of BinaryPositionInfo. Direction 0 is up, 1 down; a
 * position's state is 0 while open, 1 once settled. "key" is not checked.
 */
class Options implements StubServer.Area {

    static final String PATH = "data.finance.example/society/game_options/";
    static final double START_BALANCE = 10000, RATE = 80;

    final Map<String, Double> balances = new HashMap<>();
    final List<Map<String, Object>> positions = new ArrayList<>();
    int nextId = 1;

    public void register(StubServer server) {
        server.route(PATH + "user_info.php", r -> {
            synchronized (this) {
                settle();
                Map<String, Object> m = answer("0", "ok", r.param("user_id", ""));
                m.put("rate", String.valueOf((int) RATE));
                return StubServer.json(m);
            }
        });
        server.route(PATH + "positions_order.php", this::order);
        server.route(PATH + "positions_query.php", r -> {
            synchronized (this) {
                settle();
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> p : positions) {
                    if (p.get("user_id").equals(r.param("user_id", ""))
                            && String.valueOf(p.get("position_state")).equals(r.param("position_state", "0"))) {
                        list.add(0, p);
                    }
                }
                return StubServer.json(list);
            }
        });
    }

    double balance(String user) {
        Double b = balances.get(user);
        return b == null ? START_BALANCE : b;
    }

    Map<String, Object> answer(String code, String msg, String user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("user_balance", String.format(Locale.US, "%.2f", balance(user)));
        return m;
    }

    synchronized String order(StubServer.Request r) {
        settle();
        String user = r.param("user_id", "");
        Market.Instrument i = Market.find(r.param("code", ""));
        double investment, now = Quotes.now();
        long expiry;
        try {
            investment = Double.parseDouble(r.param("investment", ""));
            expiry = Long.parseLong(r.param("expiryunixtime", ""));
        } catch (NumberFormatException e) {
            return StubServer.json(answer("error", "参数错误", user));
        }
        if (user.isEmpty() || i == null || expiry <= now) {
            return StubServer.json(answer("error", "参数错误", user));
        }
        if (investment <= 0 || investment > balance(user)) {
            return StubServer.json(answer("error", "余额不足", user));
        }
        balances.put(user, balance(user) - investment);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("user_id", user);
        p.put("position_id", String.valueOf(nextId++));
        p.put("position_state", 0);
        p.put("excode", i.exchange);
        p.put("excode_name", r.param("excode_name", ""));
        p.put("code", i.code);
        p.put("code_name", i.name);
        p.put("direction", "1".equals(r.param("direction", "")) ? 1 : 0);
        p.put("expirytime", String.valueOf(expiry));
        p.put("ordertime", String.valueOf((long) now));
        p.put("price", r.param("price", ""));
        p.put("orderprice", Market.fmt(i, Market.price(i, (long) now)));
        p.put("expiryprice", "");
        p.put("investment", String.format(Locale.US, "%.0f", investment));
        p.put("potentialpayout", String.format(Locale.US, "%.2f", investment * (1 + RATE / 100)));
        p.put("decimal", String.valueOf(i.decimals));
        positions.add(p);
        Map<String, Object> m = answer("0", "下单成功", user);
        m.put("position", p);
        return StubServer.json(m);
    }

    /** Settles the open positions whose expiry has passed: the payout if the price moved their way. */
    void settle() {
        long now = Quotes.now();
        for (Map<String, Object> p : positions) {
            long expiry = Long.parseLong((String) p.get("expirytime"));
            if ((Integer) p.get("position_state") == 0 && expiry <= now) {
                Market.Instrument i = Market.find((String) p.get("code"));
                double end = Market.round(i, Market.price(i, expiry)), start = Double.parseDouble((String) p.get("orderprice"));
                boolean won = (Integer) p.get("direction") == 0 ? end > start : end < start;
                p.put("position_state", 1);
                p.put("expiryprice", Market.fmt(i, end));
                if (won) {
                    String user = (String) p.get("user_id");
                    balances.put(user, balance(user) + Double.parseDouble((String) p.get("potentialpayout")));
                }
            }
        }
    }
}
