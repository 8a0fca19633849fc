// Stand-in for the K-line game's server (society/game_kline/*.php on data.example, api.example and
// htmdata.example): a random historical series from the quote data, and the submitted scores and
// comments, kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Replies are {code, msg, ...} with the keys CommentApi reads: kline (with kline_data bars of
 * UpdateTime/Open/High/Low/Close/Volume/Amount), leader_board, publicComments, publicComment,
 * personalComments, personalComment, play_record, user_info, user_level. Pages hold 10 rows, newest
 * first, older than last_id (0 = newest). "key" is not checked.
 */
class KGame implements StubServer.Area {

    static final String[] TYPES = {"min1", "min5", "min15", "min30", "min60", "day", "week", "month"};
    static final int PAGE = 10;

    final Random random = new Random();
    final List<Map<String, Object>> records = new ArrayList<>();
    final List<Map<String, Object>> publicComments = new ArrayList<>();
    final Map<String, List<Map<String, Object>>> channels = new LinkedHashMap<>();

    public void register(StubServer server) {
        String dir = "/society/game_kline/";
        server.route(dir + "single_random.php", r -> single());
        server.route(dir + "play_record.php", r -> submit(r));
        server.route(dir + "leader_board.php", r -> board(r.param("type", "day")));
        server.route(dir + "user_info.php", r -> user(r.param("search_user_id", "")));
        server.route(dir + "play_record_show.php", r -> reply("play_record",
                page(mine(r.param("search_user_id", "")), "record_id", r.param("last_id", "0"))));
        server.route(dir + "status_public_show.php", r -> reply("publicComments",
                page(publicComments, "status_id", r.param("last_id", "0"))));
        server.route(dir + "status_public.php", r -> post(r, publicComments, "publicComment"));
        server.route(dir + "status_private_show.php", r -> reply("personalComments",
                page(channel(r.param("channel_user_id", "")), "status_id", r.param("last_id", "0"))));
        server.route(dir + "status_private.php", r -> post(r, channel(r.param("channel_user_id", "")), "personalComment"));
    }

    static String reply(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "");
        if (key != null) {
            m.put(key, value);
        }
        return StubServer.json(m);
    }

    static String fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", msg);
        return StubServer.json(m);
    }

    static String name(String userId) {
        return "用户" + userId;
    }

    /** BARS bars of a random instrument and period, ending up to 50 bars before now. */
    String single() {
        Market.Instrument i = Market.INSTRUMENTS.get(random.nextInt(Market.INSTRUMENTS.size()));
        String type = TYPES[random.nextInt(TYPES.length)];
        long end = Quotes.now();
        for (int n = random.nextInt(50); n > 0; n--) {
            end = Market.barStart(type, end) - 1;
        }
        List<Map<String, Object>> bars = new ArrayList<>();
        for (Map<String, Object> b : Market.bars(i, type, end)) {
            Map<String, Object> bar = new LinkedHashMap<>();
            bar.put("UpdateTime", b.get("k_timeLong"));
            bar.put("Open", b.get("k_open"));
            bar.put("High", b.get("k_high"));
            bar.put("Low", b.get("k_low"));
            bar.put("Close", b.get("k_close"));
            bar.put("Volume", b.get("k_volume"));
            bar.put("Amount", String.format(Locale.US, "%.0f",
                    Double.parseDouble((String) b.get("k_volume")) * Double.parseDouble((String) b.get("k_average"))));
            bars.add(bar);
        }
        Map<String, Object> kline = new LinkedHashMap<>();
        kline.put("id", String.valueOf(random.nextInt(100000)));
        kline.put("excode", i.exchange);
        kline.put("excode_name", i.exchange);
        kline.put("code", i.code);
        kline.put("code_name", i.name);
        kline.put("created_time", String.valueOf(end));
        kline.put("kline_type", type);
        kline.put("decimal", String.valueOf(i.decimals));
        kline.put("kline_data", bars);
        return reply("kline", kline);
    }

    synchronized String submit(StubServer.Request r) {
        String user = r.param("user_id", "0");
        if ("0".equals(user)) {
            return fail("请先登录");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("record_id", records.size() + 1);
        record.put("user_id", user);
        String start = r.param("param_starttime", "").trim();
        record.put("start_time", start.matches("\\d+") ? start : String.valueOf(Quotes.now()));
        record.put("end_time", String.valueOf(Quotes.now()));
        record.put("code_name", r.param("param_codename", ""));
        record.put("kline_type", r.param("param_klinetype", ""));
        record.put("rate", String.format(Locale.US, "%.2f", Double.parseDouble(r.param("param_rate", "0"))));
        record.put("score", r.param("param_score", "0"));
        records.add(record);
        return reply(null, null);
    }

    synchronized List<Map<String, Object>> mine(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (user.equals(record.get("user_id"))) {
                list.add(record);
            }
        }
        return list;
    }

    /** Each player's scores of today, this week, this month and in all, sorted by the asked one. */
    synchronized String board(String type) {
        long now = Quotes.now();
        String[] periods = {"day", "week", "month"};
        Map<String, int[]> scores = new LinkedHashMap<>();
        for (Map<String, Object> record : records) {
            int[] s = scores.computeIfAbsent((String) record.get("user_id"), k -> new int[4]);
            int score = Integer.parseInt((String) record.get("score"));
            long end = Long.parseLong((String) record.get("end_time"));
            for (int p = 0; p < 3; p++) {
                if (end >= Market.barStart(periods[p], now)) {
                    s[p] += score;
                }
            }
            s[3] += score;
        }
        int column = "week".equals(type) ? 1 : "month".equals(type) ? 2 : "totals".equals(type) ? 3 : 0;
        List<Map.Entry<String, int[]>> sorted = new ArrayList<>(scores.entrySet());
        sorted.sort((a, b) -> b.getValue()[column] - a.getValue()[column]);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : sorted.subList(0, Math.min(10, sorted.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", e.getKey());
            row.put("user_name", name(e.getKey()));
            row.put("score_day", e.getValue()[0]);
            row.put("score_week", e.getValue()[1]);
            row.put("score_month", e.getValue()[2]);
            row.put("score_totals", e.getValue()[3]);
            rows.add(row);
        }
        return reply("leader_board", rows);
    }

    String user(String user) {
        int total = 0, wins = 0;
        List<Map<String, Object>> list = mine(user);
        for (Map<String, Object> record : list) {
            total += Integer.parseInt((String) record.get("score"));
            if (Double.parseDouble((String) record.get("rate")) > 0) {
                wins++;
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_name", name(user));
        info.put("play_totals", list.size());
        info.put("play_win", wins);
        info.put("score_totals", total);
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("level_name", total < 10 ? "新手" : total < 50 ? "高手" : "大师");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "");
        m.put("user_info", info);
        m.put("user_level", level);
        return StubServer.json(m);
    }

    synchronized List<Map<String, Object>> channel(String user) {
        return channels.computeIfAbsent(user, k -> new ArrayList<>());
    }

    /** Rows with an id below lastId (all for 0), newest first, one page. */
    static List<Map<String, Object>> page(List<Map<String, Object>> list, String idKey, String lastId) {
        int last = Integer.parseInt(lastId);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (list) {
            for (int n = list.size() - 1; n >= 0 && rows.size() < PAGE; n--) {
                int id = (Integer) list.get(n).get(idKey);
                if (last == 0 || id < last) {
                    rows.add(list.get(n));
                }
            }
        }
        return rows;
    }

    static String post(StubServer.Request r, List<Map<String, Object>> list, String key) {
        String user = r.param("user_id", "0");
        String content = r.param("content", "").trim();
        if ("0".equals(user)) {
            return fail("请先登录");
        }
        if (content.isEmpty() || content.length() > 140) {
            return fail("评论内容在140字之内！");
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        synchronized (list) {
            comment.put("status_id", list.size() + 1);
            comment.put("user_name", name(user));
            comment.put("content", content);
            comment.put("created_time", StubServer.time("yyyy-MM-dd HH:mm", Quotes.now()));
            list.add(comment);
        }
        return reply(key, comment);
    }
}
