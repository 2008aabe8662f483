/*
 * Tests LunarInfoCache. A LunarRefreshCallback fed a response stores its days and reports success.
 * requestDateInfo then answers any time of a stored day with a yyyyMMdd key and the same day
 * object. A response with no days, or an error, reports false.
 */
package com.elvedex.qt.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Collections;

import model.LunarResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarInfoCacheTest {

    private static long time(int day, int hour) {
        // Local time on the given February 2024 day at hour:30; different hours of one day must
        // map to the same cache entry.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.FEBRUARY, day, hour, 30);
        return calendar.getTimeInMillis();
    }

    @Test
    public void fetchedDaysAnswerEveryTimeOfTheirDayFromTheCache() {
        LunarResponse.LunarDay day = new LunarResponse.LunarDay();
        day.setTime(time(10, 8));
        LunarResponse response = new LunarResponse();
        response.setDays(Collections.singletonList(day));
        boolean[] success = new boolean[1];
        // onNext stores the response's days in the shared INSTANCE, which the lookups below read.
        new LunarInfoCache.LunarRefreshCallback(result -> success[0] = result).onNext(response);
        assertTrue(success[0]);

        Object[] answer = new Object[2];
        // Asked at 23:30 about a day stored at 08:30, the cache fills answer before the call
        // returns, with key 20240210 and the stored object.
        LunarInfoCache.INSTANCE.requestDateInfo(time(10, 23), (key, result) -> {
            answer[0] = key;
            answer[1] = result;
        });
        assertEquals(20240210, answer[0]);
        assertSame(day, answer[1]);
        // The next day was never stored, so it gives null.
        assertNull(LunarInfoCache.INSTANCE.getCachedInfo(time(11, 0)));
    }

    @Test
    public void anEmptyOrFailedFetchReportsNoSuccess() {
        // Both start true, so the asserts prove that each callback ran and reported false.
        boolean[] success = {true, true};
        // A response built with no days counts as no success.
        new LunarInfoCache.LunarRefreshCallback(result -> success[0] = result).onNext(new LunarResponse());
        new LunarInfoCache.LunarRefreshCallback(result -> success[1] = result).onError(500, "error");
        assertFalse(success[0]);
        assertFalse(success[1]);
    }
}
