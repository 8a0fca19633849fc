// Stand-in for the economic calendar: a day's events from data/calendar.txt (by weekday), published
// once their time has passed.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * calendar.php?date=yyyy-MM-dd: a JSON array of CalData objects (calCountry, calItem,
 * calImportance, calLastValue, calPrediction, calActual, calTime, calUnixTime), by time.
 */
class CalendarEvents implements StubServer.Area {

    static final List<String[]> EVENTS = new ArrayList<>();

    public void register(StubServer server) {
        try {
            EVENTS.clear();
            for (String line : Files.readAllLines(new File(server.dataDir, "calendar.txt").toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    EVENTS.add(line.split("\t", -1));
                }
            }
            EVENTS.sort((a, b) -> a[1].compareTo(b[1]));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        server.route("calendar.feed.example/news/calendar.php", r -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            format.setLenient(false);
            format.setTimeZone(StubServer.ZONE);
            Calendar day = Calendar.getInstance(StubServer.ZONE);
            day.setTime(format.parse(r.param("date", "") + " 00:00"));
            // Calendar: Sunday 1 .. Saturday 7; the file: Monday 1 .. Friday 5 (weekends: 0 and 6, none)
            String weekday = String.valueOf(day.get(Calendar.DAY_OF_WEEK) - 1);
            List<Object> list = new ArrayList<>();
            for (String[] e : EVENTS) {
                if (e[0].contains(weekday)) {
                    long time = format.parse(r.param("date", "") + " " + e[1]).getTime() / 1000;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("calCountry", e[2]);
                    item.put("calItem", e[3]);
                    item.put("calImportance", e[4]);
                    item.put("calLastValue", e[5]);
                    item.put("calPrediction", e[6]);
                    item.put("calActual", time <= Quotes.now() ? e[7] : "待公布");
                    item.put("calTime", e[1]);
                    item.put("calUnixTime", String.valueOf(time));
                    list.add(item);
                }
            }
            return StubServer.json(list);
        });
    }
}
