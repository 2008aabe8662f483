/*
 * Builds a calendar widget date with a scheme color and label; the month is stored exactly as
 * passed, unlike toSchemeCalendar, which adds one.
 */
package com.hy.mainui.utils;

import com.haibin.calendarview.Calendar;

public class CalendarFactory {
    public static Calendar createScheme(int year, int month, int day, int color, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(scheme);
        return calendar;

    }
}
