/*
 * Converts between java.util.Calendar, epoch millis and the calendar widget's Calendar, and
 * formats dates as year.month.day without padding. It also tests whether a time falls on a user's
 * birthday. toSchemeCalendar is the bridge: it shifts Java's zero-based month and fills the lunar
 * data that isSameDay reads for lunar birthdays.
 */
package com.hy.mainui.utils;

import com.haibin.calendarview.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import model.UserProfile;

public class CalendarUtils {

    static Logger LOGGER = LoggerFactory.getLogger("CalendarUtil");
    /**
     * Fields are unpadded: month 3, day 5 prints as .3.5 after the year, the same shape
     * formatCalendar builds by hand.
     */
    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.M.d");


    /**
     * 比较date和当天的最后一时刻
     */
    public static int compareWithEndOfToday(Calendar date) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        // Millis are set to 0, so a time such as 23:59:59.500 today compares as after the end of
        // today; the result is negative before, 0 at and positive after that moment.
        c.set(Calendar.MILLISECOND, 0);
        return date.compareTo(c);
    }

    /**
     * 转成日历控件的日历（含农历信息）
     */
    public static com.haibin.calendarview.Calendar toSchemeCalendar(Calendar calendar) {
        com.haibin.calendarview.Calendar schemeCalendar = new com.haibin.calendarview.Calendar();
        schemeCalendar.setYear(calendar.get(Calendar.YEAR));
        // Java months run 0 to 11 and the widget expects 1 to 12, so March (2) becomes 3.
        schemeCalendar.setMonth(calendar.get(Calendar.MONTH) + 1);
        schemeCalendar.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // Fills the lunar fields that isSameDay later reads through getLunarCalendar.
        LunarCalendar.setupLunarCalendar(schemeCalendar);
        return schemeCalendar;
    }

    /**
     * 转成日历
     */
    public static Calendar fromMillis(long milli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milli);
        return calendar;
    }

    /**
     * 转成日历
     */
    public static Calendar toCalendar(com.haibin.calendarview.Calendar schemeCalendar) {
        Calendar calendar = Calendar.getInstance();
        // Only the widget's millis carry over; the zone is the default one from getInstance.
        calendar.setTimeInMillis(schemeCalendar.getTimeInMillis());
        return calendar;
    }

    /**
     * 格式化时间戳
     */
    public static String formatMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return DATE_FORMAT.format(calendar.getTime());
    }

    /**
     * 格式化日历
     */
    public static String formatCalendar(com.haibin.calendarview.Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        // Joined by hand in the same year.month.day shape as formatMillis; null gives an empty
        // string.
        return calendar.getYear() + "." + calendar.getMonth() + "." + calendar.getDay();
    }

    /**
     * 判断预告日期是否命中生日
     */
    public static boolean isSameDay(UserProfile user, long time) {
        // user must be non-null; one Calendar instance is reused for both values.
        long birthdayMillis = user.getBirthdayMillis();
        Calendar c = Calendar.getInstance();
        if (!user.isLunar()) {
            //按公历的月+日比较
            c.setTimeInMillis(time);
            int targetMonth = c.get(Calendar.MONTH);
            int targetDay = c.get(Calendar.DAY_OF_MONTH);

            c.setTimeInMillis(birthdayMillis);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The year is ignored, so the same month and day in any year matches.
            return targetMonth == month && targetDay == day;
        } else {
            //换算成农历的月和日进行比较
            c.setTimeInMillis(time);
            com.haibin.calendarview.Calendar targetLunar = CalendarUtils.toSchemeCalendar(c).getLunarCalendar();
            c.setTimeInMillis(birthdayMillis);
            com.haibin.calendarview.Calendar birthdayLunar = CalendarUtils.toSchemeCalendar(c).getLunarCalendar();
            // Both times are converted to lunar month and day first, so two different solar days
            // can match when their lunar month and day agree.
            return targetLunar.getMonth() == birthdayLunar.getMonth() && targetLunar.getDay() == birthdayLunar.getDay();
        }

    }
}
