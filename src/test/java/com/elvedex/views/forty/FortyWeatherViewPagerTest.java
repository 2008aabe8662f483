/*
 * Robolectric test of the forty-day forecast grid. days() builds consecutive daily entries from
 * today, ForecastCalendarConverter.buildWeekGrid turns them into week rows plus a first selected
 * DayItem, and FortyWeatherViewPager pages over those weeks. The main looper is idled after
 * setData and after scrollToWeek so that posted page changes and selection callbacks run before
 * the asserts.
 */
package com.elvedex.views.forty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AqiUtils;
import com.elvedex.views.entity.DailyWeather;
import com.elvedex.views.forty.convert.ForecastCalendarConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Pair;
import model.DayItem;
import model.WeekItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FortyWeatherViewPagerTest {
    /** Forty days from today, the high being 10 + the day's number. */
    static List<DailyWeather> days(int count) {
        List<DailyWeather> list = new ArrayList<>();
        Calendar day = AqiUtils.todayCalendar();
        for (int i = 0; i < count; i++) {
            DailyWeather d = new DailyWeather();
            // The time is stored in seconds since the epoch, so the millisecond value is divided
            // by 1000.
            d.setTime(day.getTimeInMillis() / 1000);
            // Entry i gets high 10 + i; for example index 20, the twenty-first day, reads 30.
            d.setTempDay(String.valueOf(10 + i));
            d.setTempNight("1");
            d.setConditionIdDay("0");
            list.add(d);
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return list;
    }

    @Test
    public void fortyDaysMakeThreePagesAndAPickedDayScrollsToItsPage() {
        // The pair's second element is the day selected first, here today with high 10, and it is
        // handed to setData below.
        Pair<List<WeekItem>, DayItem> grid = ForecastCalendarConverter.INSTANCE.buildWeekGrid(days(40), null);
        List<WeekItem> weeks = grid.getFirst();
        // 40 days fill 6 weeks, the last padded with two placeholders
        assertEquals(6, weeks.size());
        // Index 6 is the last cell of the sixth week row, one of the padding cells after the
        // fortieth day.
        assertTrue(weeks.get(5).getDays()[6].getPlaceholder());
        assertEquals("10°", grid.getSecond().getHigh());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FortyWeatherViewPager pager = new FortyWeatherViewPager(activity);
        activity.setContentView(pager);
        List<DayItem> picked = new ArrayList<>();
        pager.setSelectedListener(picked::add);
        pager.setData(weeks, grid.getSecond());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getPageShowCount());
        // setData reports the initial day through the listener, so the first picked entry is that
        // same object.
        assertSame(grid.getSecond(), picked.get(0));

        // The last cell of the third week row is index 20 of the input, which is why the second
        // pick reads 30; scrolling to it lands on page 1 and fires the listener a second time.
        DayItem day20 = weeks.get(2).getDays()[6];
        pager.scrollToWeek(day20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, picked.size());
        assertEquals("30°", picked.get(1).getHigh());
    }
}
