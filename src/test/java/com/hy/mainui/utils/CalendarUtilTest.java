/*
 * Checks CalendarUtil.isBirthday against a user profile saved through UserCache and read back
 * through CalGlobalGlobal. A solar birthday matches the same month and day. A lunar one matches
 * the day with the same lunar month and day, so the same two query dates give opposite results in
 * the two tests.
 */
package com.hy.mainui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvedex.common.SaveData;
import com.hy.mainui.cache.CalGlobalGlobal;
import com.hy.mainui.cache.UserCache;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    @Before
    public void openStore() {
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
    }

    private static long day(int year, int month, int day) {
        // month is 1-based here and shifted to GregorianCalendar's 0-based month; the result is
        // local midnight of that day.
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    /** As the application's birthday helper asks for a day. */
    private static boolean marked(long time) {
        return CalendarUtil.isBirthday(CalGlobalGlobal.create().getmUser(), time);
    }

    @Test
    public void savedSolarBirthdayMarksTheSameSolarDay() {
        // The third constructor argument is false here and true in the lunar test, the only
        // difference between the two saved profiles.
        UserCache.getInstance().saveUser(new UserProfile("a", day(1990, 5, 20), false, false));
        assertTrue(marked(day(2025, 5, 20)));
        assertFalse(marked(day(2025, 5, 23)));
    }

    @Test
    public void savedLunarBirthdayMarksTheSameLunarDay() {
        // 1990-05-20 is lunar 4-26, which falls on 2025-05-23
        UserCache.getInstance().saveUser(new UserProfile("a", day(1990, 5, 20), true, false));
        assertTrue(marked(day(2025, 5, 23)));
        assertFalse(marked(day(2025, 5, 20)));
    }
}
