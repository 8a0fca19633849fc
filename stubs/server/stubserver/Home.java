// Stand-in for the home feed (ui2/HomeFragment): notices, top news and news taken from the
// articles of data/columns.txt published up to the request time.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * synthesis.php?time=T&key=K: {"code":"0","message","notices":[{id,title,content,time,status,url}],
 * "topNews":[{id,title,image,time}],"newsItems":[{id,title,time,url,column,image,summary,content}]}
 * (the field names NewsJsonParser.parseSynthesis reads); code "1" for a time that is no number.
 */
class Home implements StubServer.Area {

    static final String NOTICES = "OTCB_N_20", TOP_NEWS = "meititoutiao", NEWS = "caijingyaowen";

    public void register(StubServer server) {
        server.route("news-data.example/news/home/synthesis.php", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            long time;
            try {
                time = Long.parseLong(r.param("time", ""));
            } catch (NumberFormatException e) {
                answer.put("code", "1");
                answer.put("message", "time");
                return StubServer.json(answer);
            }
            List<Object> notices = new ArrayList<>(), topNews = new ArrayList<>(), news = new ArrayList<>();
            for (int n : newest(NOTICES, time, 2)) {
                Map<String, Object> item = item(NOTICES, n);
                item.put("content", Articles.body(Articles.line(NOTICES), n));
                item.put("status", "1");
                item.put("url", "http://news-data.example/news/otc/detail.php?column=" + NOTICES + "&id=" + item.get("id"));
                notices.add(item);
            }
            for (int n : newest(TOP_NEWS, time, 3)) {
                Map<String, Object> item = item(TOP_NEWS, n);
                item.put("image", "");
                topNews.add(item);
            }
            for (int n : newest(NEWS, time, 10)) {
                Map<String, Object> item = item(NEWS, n);
                item.put("url", "http://news-data.example/news/otc/detail.php?column=" + NEWS + "&id=" + item.get("id"));
                item.put("column", NEWS);
                item.put("image", "");
                item.put("summary", Articles.COLUMNS.get(Articles.line(NEWS))[1]);
                news.add(item);
            }
            answer.put("code", "0");
            answer.put("message", "ok");
            answer.put("notices", notices);
            answer.put("topNews", topNews);
            answer.put("newsItems", news);
            return StubServer.json(answer);
        });
    }

    /** The numbers of a column's newest articles published up to the time, newest first. */
    static List<Integer> newest(String column, long time, int count) {
        int line = Articles.line(column);
        List<Integer> numbers = new ArrayList<>();
        for (int n = Articles.count(line); n > 0 && numbers.size() < count; n--) {
            if (Articles.seconds(line, n) <= time) {
                numbers.add(n);
            }
        }
        return numbers;
    }

    static Map<String, Object> item(String column, int n) {
        int line = Articles.line(column);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(Articles.id(line, n)));
        item.put("title", Articles.title(line, n));
        item.put("time", Articles.time(line, n, "yyyy-MM-dd HH:mm"));
        return item;
    }
}
