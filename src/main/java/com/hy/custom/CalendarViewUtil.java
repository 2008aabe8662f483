package com.hy.custom;

import com.haibin.calendarview.Calendar;

/**
 * Tells calendar views which days to mark as the user's birthday.
 */
public class CalendarViewUtil {

    public interface BirthDayHelper {
        boolean isBirthday(Calendar calendar);
    }

    private static BirthDayHelper birthDayHelper;

    public static void initBirthDayHelper(BirthDayHelper helper) {
        birthDayHelper = helper;
    }

    /** False until a helper is set. */
    public static boolean isBirthday(Calendar calendar) {
        return birthDayHelper != null && birthDayHelper.isBirthday(calendar);
    }
}
