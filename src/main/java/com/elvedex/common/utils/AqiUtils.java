/*
 * Thin wrappers over UTCUtil, so calendars, formats and day or night all follow the same GMT+8
 * zone and server clock. normalizeTime cuts API times down to minute precision with no zone.
 */
package com.elvedex.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The date helpers of the widget and calendar code, on UTCUtil's China time. */
public class AqiUtils {
    public static Calendar getCalendar() {
        return UTCUtil.createGMT8();
    }

    /** Today at 0:00. */
    public static Calendar todayCalendar() {
        Calendar calendar = UTCUtil.createGMT8();
        // Clearing every field below the hour gives midnight of the server's current GMT+8 day,
        // not the device's day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static SimpleDateFormat newDateFormat(String pattern) {
        return UTCUtil.createSdf(pattern);
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return UTCUtil.createSdf(pattern);
    }

    public static boolean isNight() {
        return !UTCUtil.isDayTime();
    }

    /** "2024-01-31", "2024-01-31 08:00" or "2024-01-31T08:00+08:00" as "2024-01-31T08:00". */
    public static String normalizeTime(String time) {
        String s = time.trim().replace(' ', 'T');
        // Needs a non-null input. A 10-character date gains T00:00, and anything of 16 or more
        // characters is cut after the minutes.
        return s.length() >= 16 ? s.substring(0, 16) : s + "T00:00";
    }
}
