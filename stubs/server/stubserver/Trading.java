// Stand-in for the simulated-trading servers: the server list (data.example) and the trading
// server of each listed market (price lines, user and order data on :8086, index.aspx on :8078),
// keeping accounts, orders and positions in memory. Prices follow Market's path.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Records are "|"-separated lines in the field order of the client's RecordParser. index.aspx
 * takes one form field (login, placeorder, active, chpass, logout) in the client's encoding
 * (base64, letter case swapped, reversed; a login may come plain) and answers "message" or
 * "message|value". A user's first login opens the account.
 */
class Trading implements StubServer.Area {

    /** Markets with a trading server (code, name); their products are the market's instruments. */
    static final String[][] SERVERS = {{"TJPME", "津贵所"}};
    static final double START_BALANCE = 100000, MARGIN_RATE = 0.1, COMMISSION_RATE = 0.0005;

    static class Account {
        String user, password, token = "";
        double balance = START_BALANCE;
    }

    /** A position (type 1), a pending order (type 2) or a closed trade (type 3). */
    static class Order {
        int ticket, tradeId;
        String user, type, code, buysell;
        int units;
        double price, limit, closePrice, profit, commission;
        long time, closeTime;
    }

    final Map<String, Account> accounts = new HashMap<>();
    final List<Order> positions = new ArrayList<>(), pending = new ArrayList<>(), closed = new ArrayList<>();
    int nextTicket = 1;

    public void register(StubServer server) {
        server.route("data.example/society/simulated_trade/server_list.php", r -> serverList());
        server.route(":8086/getnewpriceall.aspx", r -> priceLines());
        server.route(":8086/getuserdata.aspx", r -> userData(r.param("userid", "")));
        server.route(":8086/getorderdata.aspx", r -> orderData(r.param("userid", ""), r.param("type", "")));
        server.route(":8078/index.aspx", this::index);
    }

    static String serverList() {
        List<Object> list = new ArrayList<>();
        for (String[] s : SERVERS) {
            List<Object> items = new ArrayList<>();
            for (Market.Instrument i : Market.ofExchange(s[0])) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("key", i.code);
                item.put("value", i.name);
                items.add(item);
            }
            Map<String, Object> server = new LinkedHashMap<>();
            server.put("code", s[0]);
            server.put("name", s[1]);
            server.put("ip", "127.0.0.1");
            server.put("items", items);
            list.add(server);
        }
        return StubServer.json(list);
    }

    // --- prices: buy above, sell below the path price, by one tick each ---

    static double tick(Market.Instrument i) {
        return Math.pow(10, -i.decimals);
    }

    static double buyPrice(Market.Instrument i) {
        return Market.round(i, Market.price(i, Quotes.now())) + tick(i);
    }

    static double sellPrice(Market.Instrument i) {
        return Market.round(i, Market.price(i, Quotes.now())) - tick(i);
    }

    /** The price a side trades at now: a buy at the buy price, a sell at the sell price. */
    static double priceFor(String code, String buysell) {
        Market.Instrument i = Market.find(code);
        return "0".equals(buysell) ? buyPrice(i) : sellPrice(i);
    }

    static String priceLines() {
        StringBuilder sb = new StringBuilder();
        long now = Quotes.now();
        for (String[] s : SERVERS) {
            for (Market.Instrument i : Market.ofExchange(s[0])) {
                Map<String, Object> q = Market.quote(i, now);
                sb.append(i.code).append('|').append(Market.fmt(i, buyPrice(i))).append('|')
                        .append(Market.fmt(i, sellPrice(i))).append('|').append(q.get("price_high")).append('|')
                        .append(q.get("price_low")).append('|').append(now).append('|')
                        .append(Market.fmt(i, 10 * tick(i))).append('|').append(Market.fmt(i, 2 * tick(i))).append("\r\n");
            }
        }
        return sb.toString();
    }

    // --- accounts ---

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String time(long t) {
        return StubServer.time("yyyy-MM-dd HH:mm:ss", t);
    }

    double floatPl(Order p) {
        double close = priceFor(p.code, "0".equals(p.buysell) ? "1" : "0");
        return ("0".equals(p.buysell) ? close - p.price : p.price - close) * p.units;
    }

    static double margin(Order o) {
        return o.units * o.price * MARGIN_RATE;
    }

    static double commission(int units, double price) {
        return units * price * COMMISSION_RATE;
    }

    /** equity, float P/L, used, frozen margin, frozen commission, available margin. */
    double[] figures(String user) {
        double pl = 0, used = 0, frozen = 0, frozenCommission = 0;
        for (Order p : positions) {
            if (p.user.equals(user)) {
                pl += floatPl(p);
                used += margin(p);
            }
        }
        for (Order o : pending) {
            if (o.user.equals(user) && o.tradeId == o.ticket) {
                frozen += margin(o);
                frozenCommission += commission(o.units, o.limit);
            }
        }
        double equity = accounts.get(user).balance + pl;
        return new double[]{equity, pl, used, frozen, frozenCommission, equity - used - frozen - frozenCommission};
    }

    synchronized String userData(String user) {
        if (!accounts.containsKey(user)) {
            return "";
        }
        settle();
        double[] f = figures(user);
        return user + "|" + money(f[0]) + "|" + money(f[1]) + "|" + money(f[5]) + "|" + money(f[2]) + "|"
                + money(f[3]) + "|" + money(f[4]) + "|" + (f[2] > 0 ? money(f[0] / f[2] * 100) : "0.00");
    }

    synchronized String orderData(String user, String type) {
        settle();
        StringBuilder sb = new StringBuilder();
        int id = 1;
        for (Order o : "1".equals(type) ? positions : "2".equals(type) ? pending : "3".equals(type) ? closed
                : new ArrayList<Order>()) {
            if (!o.user.equals(user)) {
                continue;
            }
            String head = id++ + "|" + o.tradeId + "|" + o.ticket + "|" + o.type + "|"
                    + time("3".equals(type) ? o.closeTime : o.time) + "|" + o.code + "|" + o.buysell + "|" + o.units + "|";
            if ("1".equals(type)) {
                Order close = pendingClose(o.ticket);
                sb.append(head).append(close == null ? "0" : money(close.limit)).append("|0|0|").append(money(o.price))
                        .append('|').append(money(priceFor(o.code, "0".equals(o.buysell) ? "1" : "0"))).append('|')
                        .append(money(floatPl(o))).append("|1|").append(money(margin(o)));
            } else if ("2".equals(type)) {
                boolean open = o.tradeId == o.ticket;
                sb.append(head).append(money(o.limit)).append("|0|0|").append(money(open ? margin(o) : 0)).append('|')
                        .append(money(open ? commission(o.units, o.limit) : 0));
            } else {
                sb.append(head).append(money(o.price)).append('|').append(money(o.closePrice)).append('|')
                        .append(money(o.profit)).append('|').append(money(o.commission)).append('|').append(money(o.price));
            }
            sb.append("\r\n");
        }
        return sb.toString();
    }

    Order pendingClose(int positionTicket) {
        for (Order o : pending) {
            if (o.tradeId == positionTicket && o.ticket != positionTicket) {
                return o;
            }
        }
        return null;
    }

    Order position(String user, String ticket) {
        for (Order p : positions) {
            if (p.user.equals(user) && String.valueOf(p.ticket).equals(ticket)) {
                return p;
            }
        }
        return null;
    }

    /** Fills the pending orders whose limit the price has reached. */
    void settle() {
        for (Iterator<Order> it = pending.iterator(); it.hasNext(); ) {
            Order o = it.next();
            if (o.tradeId == o.ticket) {
                double now = priceFor(o.code, o.buysell);
                if ("0".equals(o.buysell) ? now <= o.limit : now >= o.limit) {
                    it.remove();
                    open(o, o.limit);
                }
            } else {
                Order p = null;
                for (Order q : positions) {
                    if (q.ticket == o.tradeId) {
                        p = q;
                    }
                }
                double now = p == null ? 0 : priceFor(p.code, "0".equals(p.buysell) ? "1" : "0");
                if (p == null || ("0".equals(p.buysell) ? now >= o.limit : now <= o.limit)) {
                    it.remove();
                    if (p != null) {
                        close(p, o.limit, "LimitClose");
                    }
                }
            }
        }
    }

    void open(Order o, double price) {
        o.price = price;
        o.time = Quotes.now();
        o.commission = commission(o.units, price);
        accounts.get(o.user).balance -= o.commission;
        positions.add(o);
    }

    void close(Order p, double price, String type) {
        positions.remove(p);
        Order c = new Order();
        c.ticket = nextTicket++;
        c.tradeId = p.ticket;
        c.user = p.user;
        c.type = type;
        c.code = p.code;
        c.buysell = p.buysell;
        c.units = p.units;
        c.price = p.price;
        c.closePrice = price;
        c.profit = ("0".equals(p.buysell) ? price - p.price : p.price - price) * p.units;
        c.commission = p.commission;
        c.time = p.time;
        c.closeTime = Quotes.now();
        accounts.get(p.user).balance += c.profit;
        closed.add(0, c);
    }

    // --- index.aspx ---

    static String decode(String value) {
        if (value.contains("|")) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : new StringBuilder(value).reverse().toString().toCharArray()) {
            sb.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
        }
        return new String(Base64.getDecoder().decode(sb.toString().replaceAll("\\s", "")), StandardCharsets.UTF_8);
    }

    synchronized String index(StubServer.Request r) {
        for (String name : new String[]{"login", "placeorder", "active", "chpass", "logout"}) {
            String value = r.params.get(name);
            if (value != null) {
                String[] f = decode(value).split("\\|", -1);
                switch (name) {
                    case "login": return login(f[0], f.length > 1 ? f[1] : "");
                    case "placeorder": return placeOrder(f);
                    case "active": return session(f[0], f[1]) ? "Active ok." : "Active failed.";
                    case "chpass":
                        Account a = accounts.get(f[0]);
                        if (a == null || !a.password.equals(f[1]) || f[2].isEmpty()) {
                            return "ChangePassword failed.";
                        }
                        a.password = f[2];
                        return "ChangePassword ok.";
                    default:
                        if (accounts.containsKey(f[0])) {
                            accounts.get(f[0]).token = "";
                        }
                        return "Logout ok.";
                }
            }
        }
        return null;
    }

    String login(String user, String password) {
        if (user.isEmpty() || password.isEmpty()) {
            return "Login failed.";
        }
        Account a = accounts.get(user);
        if (a == null) {
            a = new Account();
            a.user = user;
            a.password = password;
            accounts.put(user, a);
        } else if (!a.password.equals(password)) {
            return "Login failed.";
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        return "Login ok.|" + a.token;
    }

    boolean session(String user, String token) {
        Account a = accounts.get(user);
        return a != null && !token.isEmpty() && token.equals(a.token);
    }

    /** action|userid|code|buysell|units|price|token[|ticket] */
    String placeOrder(String[] f) {
        if (f.length < 7 || !session(f[1], f[6])) {
            return "PlaceOrder failed: not logged in.";
        }
        settle();
        String action = f[0], user = f[1];
        int units;
        double price;
        try {
            units = Integer.parseInt(f[4]);
            price = Double.parseDouble(f[5]);
        } catch (NumberFormatException e) {
            return "PlaceOrder failed: bad units or price.";
        }
        Order p = f.length > 7 ? position(user, f[7]) : null;
        if (action.endsWith("Open")) {
            if (Market.find(f[2]) == null || units < 1 || price <= 0) {
                return "PlaceOrder failed: bad order.";
            }
            Order o = new Order();
            o.ticket = o.tradeId = nextTicket++;
            o.user = user;
            o.type = action;
            o.code = Market.find(f[2]).code;
            o.buysell = "1".equals(f[3]) ? "1" : "0";
            o.units = units;
            o.limit = price;
            double fill = "MarketOpen".equals(action) ? priceFor(o.code, o.buysell) : price;
            if (figures(user)[5] < units * fill * (MARGIN_RATE + COMMISSION_RATE)) {
                return "PlaceOrder failed: not enough margin.";
            }
            if ("MarketOpen".equals(action)) {
                open(o, fill);
            } else {
                o.time = Quotes.now();
                pending.add(o);
            }
        } else if ("MarketClose".equals(action) && p != null) {
            close(p, priceFor(p.code, "0".equals(p.buysell) ? "1" : "0"), action);
        } else if ("LimitClose".equals(action) && p != null && pendingClose(p.ticket) == null && price > 0) {
            Order o = new Order();
            o.ticket = nextTicket++;
            o.tradeId = p.ticket;
            o.user = user;
            o.type = action;
            o.code = p.code;
            o.buysell = p.buysell;
            o.units = p.units;
            o.limit = price;
            o.time = Quotes.now();
            pending.add(o);
        } else if ("DeleteOrder".equals(action) && p != null && pendingClose(p.ticket) != null) {
            pending.remove(pendingClose(p.ticket));
        } else {
            return "PlaceOrder failed: no such position.";
        }
        return "PlaceOrder ok.";
    }
}
