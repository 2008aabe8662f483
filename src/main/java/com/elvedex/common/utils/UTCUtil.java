package com.elvedex.common.utils;

import com.elvedex.common.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the weather API ("2024-01-31T00:00+08:00" or "2024-01-31") read in China time (GMT+8),
 * with "now" taken from the server clock.
 */
public class UTCUtil {
    private static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** Day labels of the 15-day list: 周一 … 周日. */
    public static final SimpleDateFormat item15Date = createSdf("EEE");

    public static SimpleDateFormat createSdf(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(GMT8);
        return sdf;
    }

    /** A GMT+8 calendar at the server's current time. */
    public static Calendar createGMT8() {
        Calendar calendar = Calendar.getInstance(GMT8, Locale.CHINA);
        calendar.setTime(Constants.getServerTime());
        return calendar;
    }

    /** Seconds since the epoch of an API date or date-time; 0 when it cannot be read. */
    public static long caiyunDate2Second(String date) {
        try {
            String s = date.replace('T', ' ');
            return s.length() >= 16 ? createSdf("yyyy-MM-dd HH:mm").parse(s.substring(0, 16)).getTime() / 1000
                    : caiyunDate2Second2(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Seconds since the epoch of the start of the API date's day. */
    public static long caiyunDate2Second2(String date) {
        try {
            return createSdf("yyyy-MM-dd").parse(date.substring(0, 10)).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The hour of day (0-23) of an API date-time. */
    public static int caiyunDateJustHH(String date) {
        Calendar calendar = createGMT8();
        calendar.setTimeInMillis(caiyunDate2Second(date) * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** Whole days from today to the date: -1 yesterday, 0 today, 1 tomorrow. */
    public static int daysFromToday(String date) {
        long offset = GMT8.getRawOffset();
        return (int) (Math.floorDiv(caiyunDate2Second(date) * 1000L + offset, DAY)
                - Math.floorDiv(Constants.getServerTime().getTime() + offset, DAY));
    }

    public static boolean isToday(String date) {
        return daysFromToday(date) == 0;
    }

    public static boolean isWeekEnd(String date) {
        Calendar calendar = createGMT8();
        calendar.setTimeInMillis(caiyunDate2Second(date) * 1000L);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /** 昨天/今天/明天 near today when relative is set, else the date in the given format. */
    public static String get15ItemDate(String date, SimpleDateFormat format, boolean relative) {
        int days = daysFromToday(date);
        if (relative && days >= -1 && days <= 1) {
            return days == -1 ? "昨天" : days == 0 ? "今天" : "明天";
        }
        return format.format(new Date(caiyunDate2Second(date) * 1000L));
    }

    public static String get15ItemDate(String date) {
        return get15ItemDate(date, item15Date, true);
    }

    public static String get15ItemDate2(String date) {
        return get15ItemDate(date);
    }

    public static boolean isDayTime() {
        return isDayTime(Constants.getServerTime());
    }

    /** Day runs from 6:00 to 18:00 China time. */
    public static boolean isDayTime(Date date) {
        Calendar calendar = createGMT8();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }
}
