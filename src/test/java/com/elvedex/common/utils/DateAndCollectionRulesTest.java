/*
 * Pins the date helpers to a fixed server time and checks lenient collection and number parsing.
 * After Constants.setServerTime, TimeUtil and UTCUtil label days relative to the given instant,
 * and the assertions trace across the January to February boundary and a leap day.
 */
package com.elvedex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltero.mainsdk.utils.TimeUtil;
import com.elvedex.common.Constants;
import com.elvedex.common.ConvertUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateAndCollectionRulesTest {

    @After
    public void resetClock() {
        // Sets the server time back to now, so the fixed instant does not stay in effect for other
        // tests.
        Constants.setServerTime(new Date(), null);
    }

    @Test
    public void dayLabelsAndOffsetsCrossTheMonthEnd() throws Exception {
        // The server says it is 31 January, 23:30 in China (15:30 UTC).
        Constants.setServerTime(UTCUtil.createSdf("yyyy-MM-dd HH:mm").parse("2024-01-31 23:30"), "http://local/");
        assertEquals("2024-01-31", TimeUtil.getTodayDate());
        // At 23:30 on 31 January, one day on crosses the month end and gives 1 February.
        assertEquals("2024-02-01", TimeUtil.getTodayAddDayDate(1));
        assertEquals("2024-01-30", TimeUtil.getYesterdayDate());
        // Two days on is 2 February, in MM/dd form.
        assertEquals("02/02", TimeUtil.getMMddToday(2));
        // 2024 is a leap year, so one day after 29 February is 1 March.
        assertEquals("2024-03-01", TimeUtil.getDateAdd("2024-02-29T00:00+08:00", 1));

        // Labels are relative to the fixed today of 31 January; dates further away get a weekday
        // name instead.
        assertEquals("昨天", UTCUtil.get15ItemDate("2024-01-30T00:00+08:00"));
        assertEquals("今天", UTCUtil.get15ItemDate("2024-01-31T00:00+08:00"));
        assertEquals("明天", UTCUtil.get15ItemDate("2024-02-01T00:00+08:00"));
        // A date with no time part still parses, and 2 February 2024 is a Friday.
        assertEquals("周五", UTCUtil.get15ItemDate("2024-02-02"));
        // 3 February 2024 is a Saturday, the next day is not a weekend day.
        assertTrue(UTCUtil.isWeekEnd("2024-02-03T00:00+08:00"));
        assertFalse(UTCUtil.isWeekEnd("2024-02-02T00:00+08:00"));
        // Returns the hour of the timestamp, here 14.
        assertEquals(14, UTCUtil.caiyunDateJustHH("2024-02-01T14:00+08:00"));
        // 23:30 at the fixed server time falls outside daytime.
        assertFalse(UTCUtil.isDayTime());
    }

    @Test
    public void collectionChecksAndLenientNumbers() {
        // Null and empty both count as no collection.
        assertFalse(AppHelper.checkCollection(null));
        assertFalse(AppHelper.checkCollection(Arrays.asList()));
        assertTrue(AppHelper.checkCollection(Arrays.asList("北京")));
        // With a second argument the check passes only when that number is a valid index: 1 fits a
        // two-element list, while 2 and -1 do not.
        assertTrue(AppHelper.checkCollection(Arrays.asList("a", "b"), 1));
        assertFalse(AppHelper.checkCollection(Arrays.asList("a", "b"), 2));
        assertFalse(AppHelper.checkCollection(Arrays.asList("a"), -1));

        // Fractions are truncated, so 23.6 gives 23; null and unparseable text fall back to the
        // default.
        assertEquals(23, ConvertUtil.String2Int("23.6", 0));
        assertEquals(-3, ConvertUtil.String2Int("-3", 0));
        assertEquals(-1, ConvertUtil.String2Int(null, -1));
        assertEquals(0, ConvertUtil.String2Int("--", 0));
        // "1" reads as true, and "false" overrides a true default.
        assertTrue(ConvertUtil.string2Boolean("1", false));
        assertFalse(ConvertUtil.string2Boolean("false", true));
    }
}
