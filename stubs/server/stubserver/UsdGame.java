// Stand-in for the USD index poll (game_usd): today's up/down votes and the comments, kept in
// memory while the server runs.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies are {"code":0,"msg":"",...} as remote.ApiClient reads them; a refusal has code 1 and a
 * message. Every call carries user_id, time, token and key; the key is not checked.
 */
class UsdGame implements StubServer.Area {

    static final String PATH = "htmdata.example/society/game_usd/";
    static final int PAGE = 30;

    /** date -> user_id -> "up" or "down" */
    final Map<String, Map<String, String>> votes = new LinkedHashMap<>();
    /** oldest first; comment_id = index + 1 */
    final List<Map<String, Object>> comments = new ArrayList<>();

    public void register(StubServer server) {
        server.route(PATH + "statistic_show.php", r -> {
            synchronized (this) {
                Map<String, Object> usd = new LinkedHashMap<>();
                usd.put("usd_date", format("yyyy-MM-dd"));
                usd.put("up", count("up"));
                usd.put("down", count("down"));
                Map<String, Object> reply = reply(0, "");
                reply.put("usd", usd);
                return StubServer.json(reply);
            }
        });
        server.route(PATH + "vote.php", r -> {
            synchronized (this) {
                String vote = r.param("vote", "");
                if (!vote.equals("up") && !vote.equals("down")) {
                    return StubServer.json(reply(1, "投票参数错误！"));
                }
                Map<String, String> today = votes.computeIfAbsent(format("yyyy-MM-dd"), d -> new LinkedHashMap<>());
                if (today.putIfAbsent(r.param("user_id", "0"), vote) != null) {
                    return StubServer.json(reply(1, "您今天已经投过票了！"));
                }
                return StubServer.json(reply(0, ""));
            }
        });
        // newest first, the page older than last_id (0 = the newest page)
        server.route(PATH + "comment_show.php", r -> {
            synchronized (this) {
                int lastId = Integer.parseInt(r.param("last_id", "0"));
                int from = lastId > 0 ? Math.min(lastId - 1, comments.size()) : comments.size();
                List<Object> page = new ArrayList<>();
                for (int i = from - 1; i >= 0 && page.size() < PAGE; i--) {
                    page.add(comments.get(i));
                }
                Map<String, Object> reply = reply(0, "");
                reply.put("comments", page);
                return StubServer.json(reply);
            }
        });
        server.route(PATH + "comment.php", r -> {
            synchronized (this) {
                String content = r.param("content", "").trim();
                if (content.isEmpty()) {
                    return StubServer.json(reply(1, "评论内容不能为空！"));
                }
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("comment_id", comments.size() + 1);
                comment.put("user_name", "用户" + r.param("user_id", "0"));
                comment.put("content", content);
                comment.put("created_time", format("yyyy-MM-dd HH:mm"));
                comments.add(comment);
                return StubServer.json(reply(0, ""));
            }
        });
    }

    int count(String vote) {
        int n = 0;
        for (String v : votes.getOrDefault(format("yyyy-MM-dd"), new LinkedHashMap<>()).values()) {
            n += v.equals(vote) ? 1 : 0;
        }
        return n;
    }

    static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    /** Now in the poll's zone (GMT+8, as the app reads its dates). */
    static String format(String pattern) {
        return StubServer.time(pattern, Quotes.now());
    }
}
