/*
 * Checks festival names for solar and lunar dates read from the calendar database. The helper
 * takes a one-based month and builds a Calendar from it. It then joins the names of every festival
 * FestivalManager returns, so a day with none gives an empty string.
 */
package com.elvedex.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elvedex.common.base.BaseApplication;
import com.elvedex.entity.Festival;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FestivalManagerTest {

    private static String festivals(int year, int month, int day) {
        // month - 1 turns the one-based month into Calendar's zero-based form, so 10 becomes
        // October.
        List<Festival> list = FestivalManager.getInstance().getFestivals(new GregorianCalendar(year, month - 1, day));
        StringBuilder names = new StringBuilder();
        for (Festival f : list) {
            names.append(f.getName());
        }
        return names.toString();
    }

    @Test
    public void festivalsOfSolarAndLunarDaysComeFromCalendarDb() throws Exception {
        // The app copies the asset there at start; AssetsDatabaseManager keeps the context of the
        // first test that used it, so the copy is made here.
        Context context = RuntimeEnvironment.getApplication();
        File db = context.getDatabasePath("calendar.db");
        // Creates the databases directory, which a fresh test sandbox may not have yet.
        db.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("calendar.db")) {
            // REPLACE_EXISTING lets the copy run again over a file left by an earlier test.
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertEquals("国庆节", festivals(2024, 10, 1));
        // lunar 8-15
        assertEquals("中秋节", festivals(2024, 9, 17));
        // solar 1-1 is no lunar 1-1
        assertEquals("元旦", festivals(2024, 1, 1));
        // 18 September 2024 has no festival, so nothing is appended.
        assertEquals("", festivals(2024, 9, 18));
    }
}
