// Stand-in for the column news API, the news feeds, their article pages and the share endpoints:
// articles computed from data/columns.txt (see there for ids and times) and the request.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Column list: {"code":0,"msg","list":[{aid,title,dateline,pic}]}, 30 a page, newest first, after
 * last_id. Feed pages: JSON arrays of {title_, time_ (ms), link_ (the id)}, 20 a page.
 */
class Articles implements StubServer.Area {

    static final int COLUMN_PAGE = 30, FEED_PAGE = 20;
    static final List<String[]> COLUMNS = new ArrayList<>();

    public void register(StubServer server) {
        try {
            COLUMNS.clear();
            for (String line : Files.readAllLines(new File(server.dataDir, "columns.txt").toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    COLUMNS.add(line.split("\t"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // list.php?column=C&last_id=ID (0: the newest page)
        server.route("news-data.example/news/otc/list.php", r -> {
            int line = line(r.param("column", ""));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", line < 0 ? 1 : 0);
            answer.put("msg", line < 0 ? "栏目不存在" : "ok");
            List<Object> list = new ArrayList<>();
            if (line >= 0) {
                long lastId = Long.parseLong(r.param("last_id", "0"));
                for (int n = count(line); n > 0 && list.size() < COLUMN_PAGE; n--) {
                    if (lastId == 0 || id(line, n) < lastId) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("aid", String.valueOf(id(line, n)));
                        item.put("title", title(line, n));
                        item.put("dateline", time(line, n, "yyyy-MM-dd HH:mm"));
                        item.put("pic", "");
                        list.add(item);
                    }
                }
            }
            answer.put("list", list);
            return StubServer.json(answer);
        });
        // detail.php?column=C&id=ID&title=T: the article page of the detail WebView
        server.route("news-data.example/news/otc/detail.php", r -> page(r.param("id", ""), r.param("title", "")));
        // the page a shared news link opens
        server.route("data.quotes.example/news/share/news.php", r -> page(r.param("news_id", ""), ""));
        // feeds: <code>.xml is page 1, <code>.asp?count=20&page=N page N
        for (int i = 0; i < COLUMNS.size(); i++) {
            final int line = i;
            server.route("tool.newsfeed.example/mob/source/" + COLUMNS.get(i)[0] + ".xml", r -> feed(line, 1));
            server.route("tool.newsfeed.example/mob/source/" + COLUMNS.get(i)[0] + ".asp",
                    r -> feed(line, Integer.parseInt(r.param("page", "1"))));
        }
        // news.asp?id=ID: one feed article {id, title, time, author, content}
        server.route("tool.newsfeed.example/mob/source/news.asp", r -> {
            long id = Long.parseLong(r.param("id", "0"));
            int line = (int) (id / 1000) - 1, n = (int) (id % 1000);
            if (line < 0 || line >= COLUMNS.size() || n < 1 || n > count(line)) {
                return null;
            }
            Map<String, Object> article = new LinkedHashMap<>();
            article.put("id", String.valueOf(id));
            article.put("title", title(line, n));
            article.put("time", time(line, n, "yyyy-MM-dd HH:mm:ss"));
            article.put("author", COLUMNS.get(line)[1] + "编辑部");
            article.put("content", body(line, n));
            return StubServer.json(article);
        });
        // the share screenshot upload (multipart): its path under share/<user_id>/
        server.route("files.quotes.example/fileUpload.php", r -> {
            String name = r.param("upload_file", "");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", name.isEmpty() ? "1" : "0");
            answer.put("msg", name.isEmpty() ? "no file" : "ok");
            answer.put("file_name", name);
            answer.put("file_relative_path", "share/" + r.param("user_id", "0") + "/" + name);
            return StubServer.json(answer);
        });
        // the share link of an uploaded file
        server.route("data.quotes.example/society/share/gkline_create.php", r -> {
            String path = r.param("file_relative_path", "");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", path.isEmpty() ? "1" : "0");
            answer.put("msg", path.isEmpty() ? "no file" : "ok");
            answer.put("share_url", "http://data.quotes.example/society/share/show.php?path=" + path);
            return StubServer.json(answer);
        });
    }

    static int line(String code) {
        for (int i = 0; i < COLUMNS.size(); i++) {
            if (COLUMNS.get(i)[0].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    static int count(int line) {
        return Integer.parseInt(COLUMNS.get(line)[2]);
    }

    static long id(int line, int n) {
        return (line + 1) * 1000L + n;
    }

    static String title(int line, int n) {
        return "【" + COLUMNS.get(line)[1] + "】第" + n + "期市场资讯";
    }

    static String body(int line, int n) {
        return "<p>" + title(line, n) + "。</p><p>本文是" + COLUMNS.get(line)[1] + "栏目的第" + n + "篇资讯。</p>";
    }

    /** Seconds: the newest article in the current hour, one hour between articles. */
    static long seconds(int line, int n) {
        long hour = Quotes.now() / 3600 * 3600;
        return hour - (count(line) - n) * 3600L;
    }

    static String time(int line, int n, String pattern) {
        return StubServer.time(pattern, seconds(line, n));
    }

    static String feed(int line, int page) {
        List<Object> list = new ArrayList<>();
        for (int n = count(line) - (page - 1) * FEED_PAGE; n > 0 && list.size() < FEED_PAGE; n--) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title_", title(line, n));
            item.put("time_", seconds(line, n) * 1000);
            item.put("link_", String.valueOf(id(line, n)));
            list.add(item);
        }
        return StubServer.json(list);
    }

    /** An article page: a known id, a flash-news item, or the title asked for. */
    static String page(String id, String title) {
        String time = "", body = "";
        for (int line = 0; line < COLUMNS.size(); line++) {
            for (int n = 1; n <= count(line); n++) {
                if (String.valueOf(id(line, n)).equals(id)) {
                    title = title(line, n);
                    time = time(line, n, "yyyy-MM-dd HH:mm");
                    body = body(line, n);
                }
            }
        }
        for (String[] f : News.ITEMS) {
            if (f[0].equals(id)) {
                title = f[4];
                body = "<p>" + f[5] + "</p>";
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + time + "</p>" + body + "</body></html>";
    }
}
