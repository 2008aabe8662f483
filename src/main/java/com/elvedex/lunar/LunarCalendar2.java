package com.elvedex.lunar;

import com.haibin.calendarview.LunarUtil;

import java.util.Calendar;

public class LunarCalendar2 {

    /** {lunar year, month, day, 1 for a leap month else 0} of the calendar's day. */
    public static int[] solarToLunar(Calendar calendar) {
        return LunarUtil.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
