// Stand-in for the live news feed: flash-news items from data/news.txt, pushed over UDP to the
// news channel with the publish time of the push, and listed for a request time.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An item has the keys NewsJsonParser reads (LiveConstants): newsid, newstitle, publishtime,
 * newstype, content, importantlevel, country, previousvalue, forecasevalue, currentvalue,
 * newsanal.
 */
class News implements StubServer.Area {

    static final String[] FIELDS = {"newsid", "newstype", "importantlevel", "country", "newstitle", "content",
            "previousvalue", "forecasevalue", "currentvalue", "newsanal"};
    static final List<String[]> ITEMS = new ArrayList<>();
    static final int PAGE = 20;

    public void register(StubServer server) {
        try {
            ITEMS.clear();
            for (String line : Files.readAllLines(new File(server.dataDir, "news.txt").toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    ITEMS.add(line.split("\t", -1));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // index.php?type=htnews&time=T&last_id=ID: a page of the items older than last_id ("0": the
        // newest page), oldest first; published ten minutes apart up to T, the last line the newest
        server.route("zhibo.example/index.php", r -> {
            long time = Long.parseLong(r.param("time", "0")) / 600 * 600;
            int end = ITEMS.size();
            for (int i = 0; i < ITEMS.size(); i++) {
                if (ITEMS.get(i)[0].equals(r.param("last_id", "0"))) {
                    end = i;
                }
            }
            List<Object> list = new ArrayList<>();
            for (int i = Math.max(0, end - PAGE); i < end; i++) {
                list.add(item(ITEMS.get(i), time - (ITEMS.size() - 1 - i) * 600L));
            }
            return StubServer.json(list);
        });
        // test control: push item newsid=ID (default the first) now, any field parameter replacing a value
        server.route("stub.example/pushnews", r -> {
            String[] fields = ITEMS.get(0);
            for (String[] f : ITEMS) {
                if (f[0].equals(r.param("newsid", ""))) {
                    fields = f;
                }
            }
            Map<String, Object> item = item(fields, Quotes.now());
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (item.containsKey(e.getKey())) {
                    item.put(e.getKey(), e.getValue());
                }
            }
            return String.valueOf(server.push.pushNews(item));
        });
    }

    static Map<String, Object> item(String[] fields, long time) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (int i = 0; i < FIELDS.length; i++) {
            item.put(FIELDS[i], fields[i]);
        }
        item.put("publishtime", StubServer.time("yyyy-MM-dd HH:mm:ss", time));
        return item;
    }
}
