package com.elvedex.lunar;

import java.util.Calendar;

public class LunarHelper {

    /** The lunar date of the calendar's day. */
    public static LunarDate calculateLunarDate(Calendar calendar) {
        return LunarDate.calculateLunarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
