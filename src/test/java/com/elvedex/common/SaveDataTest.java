/*
 * Checks the key-value store and the build's flavor flags. Values of each type are written and one
 * key is removed. The store is then opened again under the same name and every value is read back.
 * The flavor test pins the application id and the answers AppConfig gives for it.
 */
package com.elvedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldalin.hycalendar.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Test
    public void storeKeepsValuesAcrossReopen() {
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        SaveData.putBoolean("yonghuxieyi", true);
        SaveData.putLong("install_time", 1700000000000L);
        SaveData.putString("city_cache", "[]");
        SaveData.putInt("home_check_permiss_time", 2);
        SaveData.putString("gone", "x");
        SaveData.removeKey("gone");

        // Reopening under the same name must read back the values written before, not start empty.
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        assertTrue(SaveData.getBoolean("yonghuxieyi", false));
        assertEquals(1700000000000L, SaveData.getLong("install_time", 0L));
        assertEquals("[]", SaveData.getString("city_cache", ""));
        assertEquals(2, SaveData.getInt("home_check_permiss_time", 0));
        // The removed key reads as the default given.
        assertEquals("none", SaveData.getString("gone", "none"));
    }

    @Test
    public void flavorAnswersMatchTheBuild() {
        // The flavor answers below hold only for this application id, so a build of another flavor
        // fails here first.
        assertEquals("com.teldalin.calendarlucky", BuildConfig.APPLICATION_ID);
        assertTrue(AppConfig.isAppLucky());
        assertTrue(AppConfig.isAppHy());
        assertTrue(AppConfig.isNewStyle());
        assertFalse(AppConfig.isAppSS() || AppConfig.isAppSSYB() || AppConfig.isAppZAO() || AppConfig.isAppZhun());
    }
}
