/*
 * Formats the current time, or a millisecond value, with SimpleDateFormat in the device's default
 * time zone, and builds first-and-last-day pairs for month views.
 */
package com.valredor.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Today's date and month ranges as text.
 */
public class TimeUtils {

    /** Today as "yyyy-MM-dd". */
    public static String getTodayDate() {
        return getTodayDate("yyyy-MM-dd");
    }

    public static String getTodayDate(String pattern) {
        return getFormatDate(System.currentTimeMillis(), pattern);
    }

    public static String getFormatDate(long millis, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // CHINA locale fixes digits and names whatever the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * First and last day ("yyyy-MM-dd") of the month monthsBack months before this one; 0 is this
     * month, whose range ends today.
     */
    public static List<String> getStartEndDayOfMonth(int monthsBack) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        List<String> list = new ArrayList<String>();
        if (monthsBack == 0) {
            String today = format.format(calendar.getTime());
            // Today is formatted before the calendar moves to day 1, since both ends come from the
            // same Calendar.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            list.add(format.format(calendar.getTime()));
            list.add(today);
            return list;
        }
        // Day 1 is set first, so going back any number of months always lands on the first of that
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -monthsBack);
        list.add(format.format(calendar.getTime()));
        // getActualMaximum gives the real length of the month: 30 for April, 28 or 29 for
        // February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        list.add(format.format(calendar.getTime()));
        return list;
    }
}
