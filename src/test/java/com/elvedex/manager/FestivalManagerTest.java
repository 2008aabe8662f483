package com.elvedex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvedex.common.base.BaseApplication;
import com.elvedex.entity.Festival;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FestivalManagerTest {

    private static String festivals(int year, int month, int day) {
        List<Festival> list = FestivalManager.getInstance().getFestivals(new GregorianCalendar(year, month - 1, day));
        StringBuilder names = new StringBuilder();
        for (Festival f : list) {
            names.append(f.getName());
        }
        return names.toString();
    }

    @Test
    public void festivalsOfSolarAndLunarDaysComeFromCalendarDb() {
        assertTrue(AssetsDatabaseManager.getInstance().initDatabase("calendar.db"));
        assertEquals("国庆节", festivals(2024, 10, 1));
        // lunar 8-15
        assertEquals("中秋节", festivals(2024, 9, 17));
        // solar 1-1 is no lunar 1-1
        assertEquals("元旦", festivals(2024, 1, 1));
        assertEquals("", festivals(2024, 9, 18));
    }
}
