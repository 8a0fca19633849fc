// Stand-in for the quote servers' market data: instruments from data/instruments.txt and a price
// path computed from them, so lists, pushes, K-lines and time charts agree.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prices are defined at whole minutes: p(m) = base * (1 + a sum of slow sines whose phases come
 * from the code), linear between minutes. A bar's open is the price at its start, its close the
 * price at its end (or now), its high and low the extremes of the minute prices inside it. Days,
 * weeks and months follow this machine's calendar; bars carry their end time.
 */
class Market {

    static class Instrument {
        String exchange, code, name;
        int decimals;
        double base;
    }

    static final List<Instrument> INSTRUMENTS = new ArrayList<>();
    static final ZoneId ZONE = StubServer.ZONE.toZoneId();
    static final int BARS = 160;

    static void load(File dataDir) throws Exception {
        INSTRUMENTS.clear();
        for (String line : Files.readAllLines(new File(dataDir, "instruments.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            Instrument i = new Instrument();
            i.exchange = f[0];
            i.code = f[1];
            i.name = f[2];
            i.decimals = Integer.parseInt(f[3]);
            i.base = Double.parseDouble(f[4]);
            INSTRUMENTS.add(i);
        }
    }

    static Instrument find(String code) {
        for (Instrument i : INSTRUMENTS) {
            if (i.code.equalsIgnoreCase(code)) {
                return i;
            }
        }
        return null;
    }

    static List<Instrument> ofExchange(String exchange) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument i : INSTRUMENTS) {
            if (i.exchange.equalsIgnoreCase(exchange)) {
                list.add(i);
            }
        }
        return list;
    }

    // --- the price path ---

    static double minutePrice(Instrument i, long minute) {
        int h = i.code.hashCode();
        double x = 0.03 * Math.sin(2 * Math.PI * minute / 13000.0 + (h & 0xff))
                + 0.012 * Math.sin(2 * Math.PI * minute / 1700.0 + ((h >> 8) & 0xff))
                + 0.004 * Math.sin(2 * Math.PI * minute / 97.0 + ((h >> 16) & 0xff))
                + 0.0015 * Math.sin(2 * Math.PI * minute / 11.0 + ((h >> 24) & 0xff));
        return i.base * (1 + x);
    }

    static double price(Instrument i, long time) {
        long m = Math.floorDiv(time, 60);
        double f = (time - m * 60) / 60.0;
        return minutePrice(i, m) * (1 - f) + minutePrice(i, m + 1) * f;
    }

    static long minuteVolume(Instrument i, long minute) {
        long h = (i.code.hashCode() * 31L + minute) * 2654435761L;
        return 50 + Math.floorMod(h >> 7, 950);
    }

    /** A bar over [start, min(end, now)]; k_average runs from averageFrom. */
    static Map<String, Object> bar(Instrument i, long start, long end, long now, long averageFrom) {
        long to = Math.min(end, now);
        double close = price(i, to);
        double[] s = stats(i, start, to);
        double high = Math.max(Math.max(price(i, start), close), s[0]);
        double low = Math.min(Math.min(price(i, start), close), s[1]);
        double[] a = averageFrom == start ? s : stats(i, averageFrom, to);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("k_timeLong", String.valueOf(end));
        b.put("k_date", StubServer.time("yyyy-MM-dd HH:mm", end));
        b.put("k_open", fmt(i, price(i, start)));
        b.put("k_high", fmt(i, high));
        b.put("k_low", fmt(i, low));
        b.put("k_close", fmt(i, close));
        b.put("k_volume", String.valueOf((long) s[2]));
        b.put("k_average", fmt(i, a[2] == 0 ? close : a[3] / a[2]));
        return b;
    }

    private static final Map<String, double[]> DAYS = new ConcurrentHashMap<>();

    /** High, low, volume and price*volume of the minutes in [from, to); whole past days are cached. */
    static double[] stats(Instrument i, long from, long to) {
        double[] s = {Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0, 0};
        long t = from;
        while (t < to) {
            long next = dayStart(dayStart(t) + 86400 + 7200);
            double[] part;
            if (t == dayStart(t) && next <= to) {
                final long day = t, dayEnd = next;
                part = DAYS.computeIfAbsent(i.code + day, k -> minutes(i, day, dayEnd));
            } else {
                part = minutes(i, t, Math.min(next, to));
            }
            s[0] = Math.max(s[0], part[0]);
            s[1] = Math.min(s[1], part[1]);
            s[2] += part[2];
            s[3] += part[3];
            t = Math.min(next, to);
        }
        return s;
    }

    private static double[] minutes(Instrument i, long from, long to) {
        double[] s = {Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0, 0};
        for (long m = Math.floorDiv(from, 60); m * 60 < to; m++) {
            double p = minutePrice(i, m);
            long v = minuteVolume(i, m);
            s[0] = Math.max(s[0], p);
            s[1] = Math.min(s[1], p);
            s[2] += v;
            s[3] += p * v;
        }
        return s;
    }

    // --- periods and days ---

    static long dayStart(long time) {
        return Instant.ofEpochSecond(time).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toEpochSecond();
    }

    /** Start of the bar of the period that holds time; null for an unknown period. */
    static Long barStart(String period, long time) {
        ZonedDateTime day = Instant.ofEpochSecond(time).atZone(ZONE).toLocalDate().atStartOfDay(ZONE);
        switch (period) {
            case "month": return day.withDayOfMonth(1).toEpochSecond();
            case "week": return day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toEpochSecond();
            case "day": return day.toEpochSecond();
            default:
                Integer len = SECONDS.get(period);
                return len == null ? null : day.toEpochSecond() + (time - day.toEpochSecond()) / len * len;
        }
    }

    static long barEnd(String period, long start) {
        ZonedDateTime s = Instant.ofEpochSecond(start).atZone(ZONE);
        switch (period) {
            case "month": return s.plusMonths(1).toEpochSecond();
            case "week": return s.plusWeeks(1).toEpochSecond();
            case "day": return s.plusDays(1).toEpochSecond();
            default: return Math.min(start + SECONDS.get(period), LocalDate.from(s).plusDays(1).atStartOfDay(ZONE).toEpochSecond());
        }
    }

    static final Map<String, Integer> SECONDS = new LinkedHashMap<>();
    static {
        SECONDS.put("min1", 60);
        SECONDS.put("min5", 300);
        SECONDS.put("min15", 900);
        SECONDS.put("min30", 1800);
        SECONDS.put("min60", 3600);
        SECONDS.put("hr2", 7200);
        SECONDS.put("hr4", 14400);
    }

    /** The last BARS bars of a period, oldest first, the last one holding now. */
    static List<Map<String, Object>> bars(Instrument i, String period, long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        Long start = barStart(period, now);
        if (start == null) {
            return list;
        }
        for (int n = 0; n < BARS; n++) {
            long end = barEnd(period, start);
            list.add(0, bar(i, start, end, now, start));
            start = barStart(period, start - 1);
        }
        return list;
    }

    /** Today's minute bars, k_average running from the day's start. */
    static List<Map<String, Object>> timeLine(Instrument i, long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        long day = dayStart(now);
        double volume = 0, pv = 0;
        for (long t = day; t <= now; t += 60) {
            Map<String, Object> b = bar(i, t, t + 60, now, t);
            double[] s = minutes(i, t, Math.min(t + 60, now));
            volume += s[2];
            pv += s[3];
            b.put("k_average", fmt(i, volume == 0 ? price(i, now) : pv / volume));
            list.add(b);
        }
        return list;
    }

    /** The quote at a time, with the PriceData field names. */
    static Map<String, Object> quote(Instrument i, long now) {
        long day = dayStart(now);
        Map<String, Object> today = bar(i, day, day + 86400, now, day);
        double last = price(i, now);
        double lastclose = price(i, day);
        double updown = round(i, last) - round(i, lastclose);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("price_code", i.code);
        q.put("price_name", i.name);
        q.put("price_excode", i.exchange);
        q.put("price_last", fmt(i, last));
        q.put("price_open", today.get("k_open"));
        q.put("price_high", today.get("k_high"));
        q.put("price_low", today.get("k_low"));
        q.put("price_close", fmt(i, last));
        q.put("price_lastclose", fmt(i, lastclose));
        q.put("price_lastsettle", fmt(i, lastclose));
        q.put("price_updown", fmt(i, updown));
        q.put("price_updownrate", String.format(Locale.US, "%.2f", updown / round(i, lastclose) * 100));
        q.put("price_quotetime", String.valueOf(now));
        q.put("price_volume", today.get("k_volume"));
        q.put("price_average", today.get("k_average"));
        q.put("price_turnover", String.format(Locale.US, "%.0f",
                Long.parseLong((String) today.get("k_volume")) * Double.parseDouble((String) today.get("k_average"))));
        q.put("price_decimal", String.valueOf(i.decimals));
        q.put("p_start", "00:00");
        q.put("p_middle", "12:00");
        q.put("p_end", "24:00");
        q.put("p_draw", "1440");
        return q;
    }

    static double round(Instrument i, double v) {
        return Double.parseDouble(fmt(i, v));
    }

    static String fmt(Instrument i, double v) {
        return String.format(Locale.US, "%." + i.decimals + "f", v);
    }
}
