// Stand-in for the servers of the More tab and its screens: the feedback form
// (data.bluesea-news.example), the upgrade page (m.bluesea-news.example), the adviser team list of
// the fixed-IP server (:8080/XDSY/Team) and the tools' calculator page (calculator.example).
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Feedback is kept in memory; the other answers come from data/teams.txt, upgrade.txt, calculator.html. */
class More implements StubServer.Area {

    static final String[] TEAM_FIELDS = {"id", "name", "touxian", "time", "shanchang", "jianjie", "image"};
    static final List<Map<String, String>> FEEDBACK = new ArrayList<>();

    public void register(StubServer server) {
        // feedback.php (form: user_id, content, devicetype, deviceinfo, time, key) -> {code, msg}
        server.route("data.bluesea-news.example/society/feedback/feedback.php", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            if (r.param("content", "").trim().isEmpty()) {
                answer.put("code", "1");
                answer.put("msg", "反馈内容不能为空");
            } else {
                synchronized (FEEDBACK) {
                    FEEDBACK.add(new LinkedHashMap<>(r.params));
                    answer.put("code", "0");
                    answer.put("msg", "提交成功，感谢您的第" + FEEDBACK.size() + "条反馈");
                }
            }
            return StubServer.json(answer);
        });
        // Upgrade.aspx?ver=APP_VVERSION -> download address of a newer version, empty if none
        server.route("m.bluesea-news.example/Upgrade.aspx", r -> {
            String ver = r.param("ver", "");
            int v = ver.lastIndexOf("_V");
            for (String[] f : lines(server, "upgrade.txt")) {
                if (v > 0 && f[0].equals(ver.substring(0, v)) && compare(f[1], ver.substring(v + 2)) > 0) {
                    return f[2];
                }
            }
            return "";
        });
        // XDSY/Team?type=list -> {data:[{id, image, name, touxian, time, shanchang, jianjie}]}
        server.route(":8080/XDSY/Team", r -> {
            if (!"list".equals(r.param("type", ""))) {
                return null;
            }
            List<Map<String, String>> data = new ArrayList<>();
            for (String[] f : lines(server, "teams.txt")) {
                Map<String, String> item = new LinkedHashMap<>();
                for (int i = 0; i < TEAM_FIELDS.length; i++) {
                    item.put(TEAM_FIELDS[i], f[i]);
                }
                data.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("data", data);
            return StubServer.json(answer);
        });
        server.route("calculator.example/MobileToolCalculator/index.html", r ->
                new String(Files.readAllBytes(new File(server.dataDir, "calculator.html").toPath()), StandardCharsets.UTF_8));
    }

    static List<String[]> lines(StubServer server, String file) throws Exception {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(new File(server.dataDir, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                out.add(line.split("\\|", -1));
            }
        }
        return out;
    }

    /** Compares dotted version numbers ("2.0.10" > "2.0.4"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
