/*
 * Parses server timestamps and formats dates with a new SimpleDateFormat on each call, and
 * compares two dates by calendar day.
 */
package com.valvatra.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析与格式化；服务器的时间格式为 yyyy-MM-dd HH:mm:ss。
 */
public class DateUtil {

    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** null when the text is not a server date. */
    public static Date parseDate(String text) {
        try {
            // A new formatter is made per call because SimpleDateFormat holds mutable state. It is
            // lenient by default, so an out-of-range field such as day 30 of February rolls into
            // March instead of failing.
            return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        // An invalid pattern throws IllegalArgumentException and a null date also throws; neither
        // is caught.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Compares year and day-of-year in the default time zone, so times one minute before and
        // one minute after midnight give false.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
