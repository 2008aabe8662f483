package com.elvedex.city.com.elvedex.manager;

import android.database.Cursor;
import android.text.TextUtils;

import com.elvedex.city.City;
import com.elvedex.city.City2;
import com.elvedex.city.CityDaoMaster;
import com.elvedex.city.CityDaoSession;
import com.elvedex.city.CityEntityDao;
import com.elvedex.common.DbStatusChecker;
import com.elvedex.common.MathUtils;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide singleton over the city database; every field below is initialised in the
 * constructor, so the database opens only when getInstance first builds the instance.
 */
public class CityManager {

    static Logger logger = LoggerFactory.getLogger("CityManager");
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CityManager instance;

    /**
     * Field initialisers run in declaration order: helper, then database, then the DAO chain built
     * on that database.
     */
    private CityDaoMaster.CityOpenHelper helper = new CityDaoMaster.CityOpenHelper(AppContext.getContext(), "city_201201.db");
    private Database database = helper.getWritableDb();
    /**
     * Filled once by getProvinces and then returned as the same list to every caller.
     */
    List<String> provinces = new ArrayList<>();
    Map<String, List<String>> provinceCityMap = new HashMap<>();

    private CityDaoMaster daoMaster = new CityDaoMaster(database);
    private CityDaoSession daoSession = daoMaster.newSession();
    private CityEntityDao cityDao = daoSession.getCityEntityDao();


    private CityManager() {
    }

    public final static CityManager getInstance() {
        // Checked on every call, even after the instance exists, so callers must handle null while
        // the database is not ready.
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        if (instance == null) {
            synchronized (CityManager.class) {
                if (instance == null) {
                    instance = new CityManager();
                }
            }
        }
        return instance;
    }


    /**
     * 根据cityId从数据库中读取城市编码
     */
    public static String getCityCodeById(String cityId) {
        if (!TextUtils.isEmpty(cityId) && getInstance() != null && !TextUtils.isEmpty(cityId)) {
            City city = getInstance().findCityById(cityId);
            if (city != null) {
                return city.getCode();
            }
        }
        return null;
    }

    /**
     * 在经纬度上下一度范围内按球面距离查找最近的城市
     */
    private City findNearestCity(City2 cityMatchResult) {
        // Both coordinates must be non-empty; text that fails to parse becomes 0.0 rather than
        // rejecting the input.
        if (cityMatchResult == null || TextUtils.isEmpty(cityMatchResult.getLat()) || TextUtils.isEmpty(cityMatchResult.getLng())) {
            return null;
        }
        double lat = MathUtils.parseDouble(cityMatchResult.getLat(), 0.0d);
        double lng = MathUtils.parseDouble(cityMatchResult.getLng(), 0.0d);
        City city = null;
        // The ±1 degree box limits candidates (lat 30 gives 29 < lat < 31) and the ordering ranks
        // them by great-circle distance. A city outside the box is never returned, even if it is
        // the nearest.
        String sql = "select * from citys where lat " + "> " + (lat - 1) + " and " + "lat < " + (lat + 1) + " and " + "lng > " + (lng - 1) + " and " + "lng < " + (lng + 1) + " order by ACOS(SIN((" + lat + " * 3.1415) / 180 )  *SIN((lat * 3.1415) / 180 )  +COS((" + lat + " * 3.1415) / 180 )  * COS((lat * 3.1415) / 180 )  *COS((" + lng + "* 3.1415) / 180  - (lng * 3.1415) / 180 ) )  * 6380 asc limit 1";
        Cursor cursor = database.rawQuery(sql, null);
        // LIMIT 1 gives at most one row, so city stays null when nothing lies inside the box.
        while (cursor.moveToNext()) {
            // Indexes follow the column order of select * on citys: code, cityId, city, pyname,
            // district, lat, lng, province, timezone.
            String code = cursor.getString(0);
            String cityId = cursor.getString(1);
            String city_ = cursor.getString(2);
            String pyname = cursor.getString(3);
            String district = cursor.getString(4);
            String lat_ = cursor.getString(5);
            String lng_ = cursor.getString(6);
            String province = cursor.getString(7);
            String timezone = cursor.getString(8);
            String zhTw = cursor.getString(8);
            city = new City();
            city.setCode(code);
            city.setCityId(cityId);
            city.setCity(city_);
            city.setPyname(pyname);
            city.setDistrict(district);
            city.setLat(lat_);
            city.setLng(lng_);
            city.setProvince(province);
            city.setTimezone(timezone);
            city.setZhTw(zhTw);
        }
        return city;
    }

    public List<String> getProvinces() {
        // Only a non-empty list is reused; an empty one makes the next call query again.
        if (AppUtils.isNotEmpty(provinces)) {
            return provinces;
        }
        // Checked after the cache, so a filled list is still returned if readiness later reports
        // false.
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        String sql = "select distinct province from citys";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String p = cursor.getString(0);
                provinces.add(p);
            }
        } catch (Exception e) {
            logger.error("catch:" + e.toString());
            e.printStackTrace();
        }
        return provinces;
    }

    public Map<String, List<String>> getProvinceCityMap() {
        // Unlike getProvinces, readiness is checked before the cached map is returned.
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        if (provinceCityMap != null && provinceCityMap.size() > 0) {
            return provinceCityMap;
        }
        provinceCityMap = AppUtils.buildProvinceCityMap(getProvinces());
        return provinceCityMap;
    }

    /**
     * Strips one administrative suffix from each part, then needs all three non-empty to search.
     * Each part is cut at the last occurrence of the first suffix found in the listed order. A
     * suffix at index 0 is kept, so a name that is only the suffix is not emptied.
     */
    public City findCityByArea(City2 cityMatchResult) {
        if (cityMatchResult == null) {
            return null;
        }
        String province = cityMatchResult.getProvince();
        if (!TextUtils.isEmpty(province)) {
            // For example, "内蒙古自治区" has no 省 or 市, so it is cut at 自治区 and becomes "内蒙古".
            int sheng = province.lastIndexOf("省");
            int shi = province.lastIndexOf("市");
            int zizhi = province.lastIndexOf("自治区");
            int teshu = province.lastIndexOf("特别行政区");
            if (sheng > 0) {
                province = province.substring(0, sheng);
            } else if (shi > 0) {
                province = province.substring(0, shi);
            } else if (zizhi > 0) {
                province = province.substring(0, zizhi);
            } else if (teshu > 0) {
                province = province.substring(0, teshu);
            }
        }

        String city = cityMatchResult.getCity();
        if (!TextUtils.isEmpty(city)) {
            int shi = city.lastIndexOf("市");
            int zizhizhou = city.lastIndexOf("自治州");
            int zizhixian = city.lastIndexOf("自治县");
            int teshu = city.lastIndexOf("特别行政区");
            int dediqu = city.lastIndexOf("地区");
            if (shi > 0) {
                city = city.substring(0, shi);
            } else if (zizhizhou > 0) {
                city = city.substring(0, zizhizhou);
            } else if (zizhixian > 0) {
                city = city.substring(0, zizhixian);
            } else if (teshu > 0) {
                city = city.substring(0, teshu);
            } else if (dediqu > 0) {
                city = city.substring(0, dediqu);
            }
        }

        String district = cityMatchResult.getDistrict();
        if (!TextUtils.isEmpty(district)) {
            int shi = district.lastIndexOf("市");
            int qu = district.lastIndexOf("区");
            int xian = district.lastIndexOf("县");
            int zhixian = district.lastIndexOf("自治县");
            int zizhizhou = district.lastIndexOf("自治州");
            int zhen = district.lastIndexOf("镇");
            int qi = district.lastIndexOf("旗");
            int xiang = district.lastIndexOf("乡");
            // Because 县 is tested before 自治县, a name ending in 自治县 is cut only at 县.
            if (shi > 0) {
                district = district.substring(0, shi);
            } else if (qu > 0) {
                district = district.substring(0, qu);
            } else if (xian > 0) {
                district = district.substring(0, xian);
            } else if (zhixian > 0) {
                district = district.substring(0, zhixian);
            } else if (zizhizhou > 0) {
                district = district.substring(0, zizhizhou);
            } else if (zhen > 0) {
                district = district.substring(0, zhen);
            } else if (qi > 0) {
                district = district.substring(0, qi);
            } else if (xiang > 0) {
                district = district.substring(0, xiang);
            }
        }

        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            // The stripped names are matched as substrings, and the first matching row wins.
            List<City> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.Province.like("%" + province + "%"), CityEntityDao.Properties.City.like("%" + city + "%"), CityEntityDao.Properties.District.like("%" + district + "%")).build().list();
            if (AppUtils.isNotEmpty(cities)) {
                return cities.get(0);
            }
            return null;
        }
        return null;
    }


    public City findCityById(String cityId) {
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        try {
            // Query errors are printed and turned into null, the same result as no match.
            List<City> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.CityId.eq(cityId)).build().list();
            if (AppUtils.isNotEmpty(cities)) {
                return cities.get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public City findCityByProvinceCityDistrict(String province, String city, String district) {
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        List<City> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.Province.eq(province), CityEntityDao.Properties.City.eq(city), CityEntityDao.Properties.District.eq(district)).build().list();
        if (AppUtils.isNotEmpty(cities)) {
            return cities.get(0);
        }
        return null;
    }

    public List<City> findCitiesByProvinceAndCity(String province, String city) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return null;
        }
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // An empty list, rather than null, means there were no matching rows.
        List<City> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.Province.eq(province), CityEntityDao.Properties.City.eq(city)).build().list();
        return cities;
    }

    public List<String> getCitiesInProvince(String province) {
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        List<String> cities = new ArrayList<>();
        String sql = "select distinct city from citys where province = ?";
        try {
            // String.valueOf turns a null province into the text "null", which is then bound as
            // the parameter.
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(province)});
            while (cursor.moveToNext()) {
                cities.add(cursor.getString(0));
            }
        } catch (Exception e) {
            logger.error("catch:" + e.toString());
            e.printStackTrace();
        }
        return cities;
    }

    public String getFirstCityInProvince(String province) {
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;

        }
        // Returns the city with the lowest code, skipping null cities. The result is "" when no
        // row matches and null when the database is not ready.
        String sql = "select city from citys WHERE province = ? and city NOTNULL  ORDER BY code  LIMIT 1 ";
        String firstCity = "";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(province)});
        if (cursor.moveToFirst()) {
            firstCity = cursor.getString(0);
        }
        logger.info("getFirstCityInProvince in:{},result is:{}", province, firstCity);
        return firstCity;
    }


    public String getFirstDistrictInCity(String province, String city) {
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // Same rule as getFirstCityInProvince: lowest code wins, "" means no row, null means the
        // database is not ready.
        String sql = "select district from citys WHERE province = ? and city = ? and district NOTNULL  ORDER BY code LIMIT 1 ";
        String firstDistrict = "";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(province), String.valueOf(city)});
        if (cursor.moveToFirst()) {
            firstDistrict = cursor.getString(0);
        }
        logger.info("getFirstCityInCity: {},{},result is:{}", province, city, firstDistrict);
        return firstDistrict;
    }


    public City findCityByCityOrDistrict(String cit) {
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // Both conditions must hold, so a row matches only if its city and its district both start
        // with cit.
        List<City> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.City.like(cit + "%"), CityEntityDao.Properties.District.like(cit + "%")).build().list();
        if (AppUtils.isNotEmpty(cities)) {
            return cities.get(0);
        }
        return null;
    }

    public void preloadProvinceCityMap() {
        if (DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            // The map is built inside a Runnable handed to AppUtils.execute, and
            // getProvinceCityMap repeats the readiness check.
            AppUtils.execute(new Runnable() {
                @Override
                public void run() {
                    getProvinceCityMap();
                }
            });
        }
    }

    /**
     * 模糊查询城市
     */
    public List<City> searchCitiesByKeyword(String keyword) {
        if (!DbStatusChecker.getInstance().isDbReady("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // A % in the input becomes a space, so it cannot act as a LIKE wildcard; only the district
        // column is searched.
        keyword = keyword.replace("%", " ");
        logger.debug("搜索关键字：{}", keyword);
        List<City> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.District.like("%" + keyword + "%")).build().list();
        return cities;
    }

}
