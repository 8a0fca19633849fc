/*
 * Static date helpers for week, month and year boundaries, date arithmetic, and GMT+8 formatting
 * and parsing. The week-boundary and add methods all work on one shared static calendar with
 * Monday-first weeks. resetCalendar clears and reloads that calendar before each use, so these
 * methods keep the time of day and reject null with IllegalArgumentException. The month and year
 * boundary methods use a fresh Calendar in the default time zone instead, while format, parse,
 * compareDays and the labels use GMT+8.
 */
package com.fx678.finace.remote;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Lenient Gregorian calendar in the default time zone; its Monday-first setting decides which
     * week mondayOf and sundayOf pick.
     */
    private static GregorianCalendar calendar = null;


    static {
        calendar = new GregorianCalendar(Locale.CHINA);
        calendar.setLenient(true);

        /** 将每周第一天设为星期一，默认是星期天 */
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
    }

    /**
     * The weekday in GMT+8, where the callers' dates are parsed; DAY_OF_WEEK 1 (Sunday) to 7
     * (Saturday) picks a character from names.
     */
    public static String weekdayName(Date day) {
        String names = "日一二三四五六";
        Calendar gmt8 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        gmt8.setTime(day);
        return "周" + names.charAt(gmt8.get(Calendar.DAY_OF_WEEK) - 1);
    }

    private static void resetCalendar(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("argument date must be not null");
        }
        // clear() drops fields left by the previous caller, so setTime alone decides the state.
        calendar.clear();
        calendar.setTime(date);
    }

    /**
     * 取给定日期星期一的日期
     */
    public static Date mondayOf(Date date) {
        resetCalendar(date);
        // With Monday-first weeks this stays inside the Monday-to-Sunday week holding date: a
        // Wednesday gives the Monday two days earlier, and sundayOf gives the Sunday four days
        // later.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    /**
     * 取得某一天的星期日
     */
    public static Date sundayOf(Date date) {
        resetCalendar(date);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar.getTime();
    }

    /**
     * 计算月初
     */
    public static Date firstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Keeps the time of day; only the day of month becomes 1.
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }

    /**
     * 计算月末
     */
    public static Date lastDayOfMonth(Date date) {
        // Example: any day in a 30-day month goes to the 1st, then to the next month's 1st, then
        // back one day to the 30th.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        /** 先设为本月第1天 */
        calendar.set(Calendar.DATE, 1);

        /** 再加一个月 */
        calendar.add(Calendar.MONTH, 1);
        /** 减一天得到本月最后一天 */
        calendar.add(Calendar.DATE, -1);

        return calendar.getTime();
    }

    /**
     * 计算年初
     */
    public static Date firstDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    /**
     * 计算年末
     */
    public static Date lastDayOfYear(Date date) {
        // The same steps by year land on the last day of date's year, whether it has 365 or 366
        // days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        /** 先设为本年第1天 */
        calendar.set(Calendar.DAY_OF_YEAR, 1);

        /** 再加一年 */
        calendar.add(Calendar.YEAR, 1);
        /** 减一天得到本年最后一天 */
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        return calendar.getTime();
    }

    /**
     * 计算后（前）几天的日期
     */

    public static Date addDays(Date date, int i) {
        resetCalendar(date);
        calendar.add(Calendar.DATE, i);
        return calendar.getTime();
    }

    /**
     * 计算后（前）几周的日期
     */

    public static Date addWeeks(Date date, int i) {
        resetCalendar(date);
        calendar.add(Calendar.WEEK_OF_YEAR, i);
        return calendar.getTime();
    }

    /**
     * 计算后（前）几月的日期
     */

    public static Date addMonths(Date date, int i) {
        resetCalendar(date);
        // Calendar.add clamps the day: the 31st plus one month into a 30-day month gives the 30th.
        // A negative i counts backward.
        calendar.add(Calendar.MONTH, i);
        return calendar.getTime();
    }

    /**
     * 计算后（前）几年的日期
     */

    public static Date addYears(Date date, int i) {
        resetCalendar(date);
        calendar.add(Calendar.YEAR, i);
        return calendar.getTime();
    }


    public static String formatYearMonth(Date date) {
        String dateFormat = "yyyy/MM";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(date);
    }

    public static String formatDayOfMonth(Date date) {
        String dateFormat = "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String day = sdf.format(date);
        // The first of a month is labeled with its month number instead, such as "03月"; other days
        // get two digits, such as "07".
        if (day.equals("01")) {
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            String month = monthFormat.format(date);
            return month+"月";
        } else {
            return day;
        }

    }

    public static String format(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(date);
    }

    public static Date parse(String date, String format) {
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date parsed = null;

        try {
            // An unparseable string is logged and null is returned, so callers must check for
            // null. Parsing stops where the pattern ends, so trailing text is ignored.
            parsed = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    public static int compareDays(Date date1, Date date2) {
        String format = "yyyy-MM-dd";
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String day1 = fmt.format(date1);
        String day2 = fmt.format(date2);
        // Returns 0 only when both dates fall on the same GMT+8 day. Otherwise the value is the
        // absolute String.compareTo difference at the first differing character, not a count of
        // days.
        int result = day1.compareTo(day2);
        return result >= 0 ? result : -result;
    }
}
