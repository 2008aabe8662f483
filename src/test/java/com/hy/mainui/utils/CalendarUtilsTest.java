package com.hy.mainui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.GregorianCalendar;

import model.UserProfile;

public class CalendarUtilsTest {
    private static long day(int year, int month, int dayOfMonth) {
        return new GregorianCalendar(year, month - 1, dayOfMonth).getTimeInMillis();
    }

    @Test
    public void lunarBirthdayMatchesTheSameLunarDayOfAnotherYear() {
        // 2025-01-29 and 2026-02-17 are both the 1st of the 1st lunar month
        UserProfile user = new UserProfile("a", day(2025, 1, 29), true, false);
        assertTrue(CalendarUtils.isSameDay(user, day(2026, 2, 17)));
        assertFalse(CalendarUtils.isSameDay(user, day(2026, 1, 29)));
    }
}
