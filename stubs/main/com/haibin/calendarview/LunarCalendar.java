// Stand-in for haibin CalendarView: LunarCalendar fills a Calendar's lunar date through LunarUtil.
package com.haibin.calendarview;

public final class LunarCalendar {
    public static void setupLunarCalendar(Calendar calendar) {
        int[] lunar = LunarUtil.solarToLunar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        Calendar lunarCalendar = new Calendar();
        lunarCalendar.setYear(lunar[0]);
        lunarCalendar.setMonth(lunar[1]);
        lunarCalendar.setDay(lunar[2]);
        calendar.setLunarCalendar(lunarCalendar);
    }
}
