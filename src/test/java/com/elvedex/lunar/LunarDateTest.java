/*
 * Checks the lunar date text for given solar days. The text comes from calculateLunarDate and
 * getNormalLunarDateString, plus one LunarHelper call. The cases cover a lunar new year's day, a
 * mid-month day, a leap month and a late day of the lunar year.
 */
package com.elvedex.lunar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarDateTest {

    /** As the launcher splash calls it: year, month from 0, day. */
    private static String splashLunar(int year, int month, int day) {
        // The month is zero based as in Calendar, so Calendar constants can be passed straight in.
        return LunarDate.getNormalLunarDateString(LunarDate.calculateLunarDate(year, month, day));
    }

    @Test
    public void splashShowsTheLunarDateOfTheDay() {
        assertEquals("正月初一", splashLunar(2024, Calendar.FEBRUARY, 10));
        assertEquals("八月十五", splashLunar(2024, Calendar.SEPTEMBER, 17));
    }

    @Test
    public void leapMonthsAndLateDaysAreNamed() {
        assertEquals("闰二月初一", splashLunar(2023, Calendar.MARCH, 22));
        assertEquals("腊月廿九", splashLunar(2025, Calendar.JANUARY, 28));
        // LunarHelper takes a whole Calendar instead of separate fields, and its result formats
        // the same way.
        assertEquals("四月廿六", LunarDate.getNormalLunarDateString(
                LunarHelper.calculateLunarDate(new java.util.GregorianCalendar(2025, Calendar.MAY, 23))));
    }
}
