/*
 * Tests the city lookups of CityManager against the bundled city database. install opens the cache
 * store, installs the asset database and then builds the manager. The tests query the province,
 * city and district levels, keyword search, hot cities and the nearest district to a coordinate.
 */
package com.elvedex.city.com.elvedex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvedex.city.CityEntity;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CityManagerTest {

    /**
     * CityManager.create returns null until the asset database is installed, so initAssertDB must
     * come before it.
     */
    static CityManager install() {
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
        return CityManager.create();
    }

    @Test
    public void noManagerUntilTheAssetIsInstalled() {
        // The store is opened but no database is installed, so create has nothing to read.
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        assertNull(CityManager.create());
    }

    @Test
    public void levelsFromProvinceToDistrict() {
        CityManager m = install();
        // a municipality has itself as its only city; a province lists its cities by code
        assertEquals(Arrays.asList("北京市"), m.getAppProvinceMap().get("北京市"));
        assertEquals(Arrays.asList("杭州", "宁波", "温州"), m.getCityInProvince("浙江省"));
        assertEquals("杭州", m.getFirstCityInProvince("浙江省"));
        assertEquals("北京", m.getFirstDistrictInCity("北京市", "北京市"));
        // Eight district entries are expected under 北京市, the first of them being 北京.
        assertEquals(8, m.getCityEntityByProvinceAndCity("北京市", "北京市").size());
        assertEquals("101210102", m.getCityEntity("浙江省", "杭州", "萧山").getCityId());
        // A district that belongs to another city yields null rather than some fallback entry.
        assertNull(m.getCityEntity("浙江省", "杭州", "朝阳"));
    }

    @Test
    public void searchHotCityAndNearest() {
        CityManager m = install();
        List<CityEntity> found = m.queryCityBuKeyWords("萧");
        assertEquals(1, found.size());
        assertEquals("萧山", found.get(0).getDistrict());
        // A percent sign finds nothing, so it does not act as a match-all wildcard in the search.
        assertTrue(m.queryCityBuKeyWords("%").isEmpty());
        assertEquals("101010100", m.getHotCity("北京").getCityId());
        assertEquals("101280601", m.getHotCity("深圳").getCityId());
        // The point 39.95, 116.30 lies closest to the 海淀 entry; the next check shows that a point
        // more than a degree from every entry gives null.
        assertEquals("海淀", m.findNearestCity(39.95, 116.30).getDistrict());
        // nothing lies within a degree of the point
        assertNull(m.findNearestCity(45.0, 90.0));
    }
}
