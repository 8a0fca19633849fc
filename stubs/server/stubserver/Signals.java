// Stand-in for the analysts' trade-call list of the fixed-IP server (:8080/XDSY/ZhuBan), shown by
// the call records screen (activitys/Call_Record).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Calls come from data/signals.txt, ten a page; the gain in points is computed from the prices. */
class Signals implements StubServer.Area {

    static final int PAGE = 10;

    public void register(StubServer server) {
        // XDSY/ZhuBan?type=.lybzhibo&indexPage=N -> {data:[{Id, TeacherName, Type, OpenTime, ...}]}
        server.route(":8080/XDSY/ZhuBan", r -> {
            if (!".lybzhibo".equals(r.param("type", ""))) {
                return null;
            }
            List<String[]> calls = More.lines(server, "signals.txt");
            int from = (Integer.parseInt(r.param("indexPage", "1")) - 1) * PAGE;
            List<Map<String, String>> data = new ArrayList<>();
            for (int i = Math.max(from, 0); i < Math.min(from + PAGE, calls.size()); i++) {
                String[] f = calls.get(i);
                double gain = Double.parseDouble(f[9]) - Double.parseDouble(f[4]);
                Map<String, String> item = new LinkedHashMap<>();
                item.put("Id", f[0]);
                item.put("TeacherName", f[1]);
                item.put("Type", f[2]);
                item.put("OpenTime", f[3]);
                item.put("OpenPrice", f[4]);
                item.put("Position", f[5]);
                item.put("StopLossPrice", f[6]);
                item.put("StopGainPrice", f[7]);
                item.put("ClosingTime", f[8]);
                item.put("ClosingPrice", f[9]);
                item.put("GainPercent", String.valueOf((long) ("卖出".equals(f[2]) ? -gain : gain)));
                data.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("data", data);
            return StubServer.json(answer);
        });
    }
}
