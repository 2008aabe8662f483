/*
 * Answers city lookups from the bundled citys table, using raw cursor queries for distinct,
 * nearest and first rows and greenDAO query builders on CityEntityDao for whole-entity matches.
 * create returns null until AssetsDBManager reports the database installed, and most instance
 * methods repeat that check and return null. The province list and the province-to-cities map are
 * cached in fields after the first read, and initProvinceMapCache warms the map by handing
 * getAppProvinceMap to AppUtils.execute. getCityByCityByName strips administrative suffixes from
 * province, city and district before a substring match.
 */
package com.elvedex.city.com.elvedex.manager;

import android.database.Cursor;
import android.text.TextUtils;

import com.elvedex.city.CityDaoMaster;
import com.elvedex.city.CityDaoSession;
import com.elvedex.city.CityEntity;
import com.elvedex.city.CityEntityDao;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide singleton over the city database; every field below is initialised in the
 * constructor, so the database opens only when create first builds the instance.
 */
public class CityManager {

    static Logger logger = LoggerFactory.getLogger("CityManager");
    /**
     * Volatile so the double-checked locking in create publishes a fully built instance to
     * other threads.
     */
    private static volatile CityManager instance;

    /**
     * Same file name that create checks through AssetsDBManager; getWritableDb runs when the
     * constructor runs, which create only allows once the file is reported installed.
     */
    private CityDaoMaster.CityOpenHelper helper = new CityDaoMaster.CityOpenHelper(AppContext.getContext(), "city_201201.db");
    private Database database = helper.getWritableDb();
    /**
     * Filled by getProvinces and returned as the same object afterwards, so a caller that changes
     * the returned list changes the cache.
     */
    List<String> provinces = new ArrayList<>();
    /**
     * LinkedHashMap keeps provinces in the order getProvinces gave them; getAppProvinceMap swaps
     * in a fully built map.
     */
    Map<String, List<String>> provinceCityMap = new LinkedHashMap<>();

    private CityDaoMaster daoMaster = new CityDaoMaster(database);
    private CityDaoSession daoSession = daoMaster.newSession();
    private CityEntityDao cityDao = daoSession.getCityEntityDao();


    private CityManager() {
    }

    /**
     * Returns null whenever the install check fails, even if an instance already exists, so every
     * caller must null-check the result.
     */
    public final static CityManager create() {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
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
        // Yields null for an empty id, an uninstalled database or an id with no row; otherwise the
        // code of the row getCityByCityId finds.
        if (!TextUtils.isEmpty(cityId) && create() != null && !TextUtils.isEmpty(cityId)) {
            CityEntity city = create().getCityByCityId(cityId);
            if (city != null) {
                return city.getCode();
            }
        }
        return null;
    }

    /**
     * 在经纬度上下一度范围内查找最近的城市
     */
    public CityEntity findNearestCity(double lat, double lng) {
        CityEntity city = null;
        // The ±1 degree box limits candidates (lat 30 gives 29 < lat < 31) and the ordering ranks
        // them by squared degree distance (SQLite on Android has no ACOS/SIN). A city outside the
        // box is never returned, even if it is the nearest.
        String sql = "select * from citys where lat > ? and lat < ? and lng > ? and lng < ? order by (lat - ?) * (lat - ?) + (lng - ?) * (lng - ?) asc limit 1";
        // Bounds are the centre plus or minus one degree, passed as text: lng 120.5 gives 119.5
        // and 121.5.
        String la = String.valueOf(lat), ln = String.valueOf(lng);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(lat - 1), String.valueOf(lat + 1), String.valueOf(lng - 1), String.valueOf(lng + 1), la, la, ln, ln});
        // limit 1 means the loop runs at most once; with no row inside the box city stays null.
        while (cursor.moveToNext()) {
            // Indexes follow the column order of select * on citys: code, cityId, city, pyname,
            // district, lat, lng, province, timezone, apicityid.
            String code = cursor.getString(0);
            String cityId = cursor.getString(1);
            String city_ = cursor.getString(2);
            String pyname = cursor.getString(3);
            String district = cursor.getString(4);
            String lat_ = cursor.getString(5);
            String lng_ = cursor.getString(6);
            String province = cursor.getString(7);
            String timezone = cursor.getString(8);
            String apicityid = cursor.getString(9);
            city = new CityEntity();
            city.setCode(code);
            city.setCityId(cityId);
            city.setCity(city_);
            city.setPyname(pyname);
            city.setDistrict(district);
            city.setLat(lat_);
            city.setLng(lng_);
            city.setProvince(province);
            city.setTimezone(timezone);
            city.setApicityid(apicityid);
        }
        cursor.close();
        return city;
    }

    public synchronized List<String> getProvinces() {
        // A non-empty cached list is returned without a query; an empty one, on the first call or
        // after a read that found nothing, leads to a fresh query. The method is synchronized so
        // two threads cannot both append the same provinces to the shared list.
        if (AppUtils.isNotEmpty(provinces)) {
            return provinces;
        }
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        String sql = "select distinct province from citys";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String p = cursor.getString(0);
                provinces.add(p);
            }
        } catch (Exception e) {
            logger.error("catch:" + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // On an exception the error is logged and whatever was appended is returned, so the result
        // here is never null.
        return provinces;
    }

    /**
     * Each province, in table order, with its cities.
     */
    public Map<String, List<String>> getAppProvinceMap() {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // Any non-empty map counts as a cache hit.
        if (provinceCityMap != null && provinceCityMap.size() > 0) {
            return provinceCityMap;
        }
        Map<String, List<String>> map = new LinkedHashMap<>();
        // One distinct-city query per province; the map is assigned to the field only after every
        // province has been added.
        for (String province : getProvinces()) {
            map.put(province, getCityInProvince(province));
        }
        provinceCityMap = map;
        return provinceCityMap;
    }

    public CityEntity getCityByCityByName(SelectedCityEntity cityMatchResult) {
        if (cityMatchResult == null) {
            return null;
        }
        String province = cityMatchResult.getProvince();
        if (!TextUtils.isEmpty(province)) {
            // At most one suffix is cut, picked in the fixed order 省, 市, 自治区, 特别行政区, and only when
            // it is found after the first character (index above 0); the text from that occurrence
            // on is dropped, e.g. 浙江省 gives 浙江 and 香港特别行政区 gives 香港.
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
            // Same scheme for the city, with 市 tested first, then 自治州, 自治县, 特别行政区 and 地区, e.g. 杭州市
            // gives 杭州.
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
            // Same scheme for the district over eight suffixes, with 市 tested first and 区 second,
            // e.g. 西湖区 gives 西湖.
            int shi = district.lastIndexOf("市");
            int qu = district.lastIndexOf("区");
            int xian = district.lastIndexOf("县");
            int zhixian = district.lastIndexOf("自治县");
            int zizhizhou = district.lastIndexOf("自治州");
            int zhen = district.lastIndexOf("镇");
            int qi = district.lastIndexOf("旗");
            int xiang = district.lastIndexOf("乡");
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

        // All three trimmed parts must be non-empty; each is matched as a substring with LIKE, so
        // 杭州 matches any city text containing it, and the first row the query returns wins.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            List<CityEntity> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.Province.like("%" + province + "%"), CityEntityDao.Properties.City.like("%" + city + "%"), CityEntityDao.Properties.District.like("%" + district + "%")).build().list();
            if (AppUtils.isNotEmpty(cities)) {
                return cities.get(0);
            }
            return null;
        }
        return null;
    }


    public CityEntity getCityByCityId(String cityId) {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        try {
            // Exact match on cityId; when several rows share the id the first is taken, and any
            // query exception is printed and yields null.
            List<CityEntity> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.CityId.eq(cityId)).build().list();
            if (AppUtils.isNotEmpty(cities)) {
                return cities.get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public CityEntity getCityEntity(String province, String city, String district) {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // Exact equality on all three columns, unlike the substring match in getCityByCityByName,
        // so names must be given without their suffixes stripped or added.
        List<CityEntity> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.Province.eq(province), CityEntityDao.Properties.City.eq(city), CityEntityDao.Properties.District.eq(district)).build().list();
        if (AppUtils.isNotEmpty(cities)) {
            return cities.get(0);
        }
        return null;
    }

    public List<CityEntity> getCityEntityByProvinceAndCity(String province, String city) {
        // An empty province or city gives null rather than an empty list; otherwise the query
        // result is returned as is and may be empty.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return null;
        }
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        List<CityEntity> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.Province.eq(province), CityEntityDao.Properties.City.eq(city)).build().list();
        return cities;
    }

    public List<String> getCityInProvince(String province) {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // An empty list means no cities or a failed query; null means only that the database is
        // not installed.
        List<String> cities = new ArrayList<>();
        String sql = "select distinct city from citys where province = ?";
        Cursor cursor = null;
        try {
            // String.valueOf turns a null province into the text null, so that case searches for a
            // province literally named null.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(province)});
            while (cursor.moveToNext()) {
                cities.add(cursor.getString(0));
            }
        } catch (Exception e) {
            logger.error("catch:" + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cities;
    }

    public String getFirstCityInProvince(String province) {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;

        }
        // Picks the row with the lowest code among the province's rows whose city is not null
        // (NOTNULL is SQLite's postfix IS NOT NULL); with no match the empty string is returned,
        // not null.
        String sql = "select city from citys WHERE province = ? and city NOTNULL  ORDER BY code  LIMIT 1 ";
        String firstCity = "";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(province)});
        if (cursor.moveToFirst()) {
            firstCity = cursor.getString(0);
        }
        cursor.close();
        logger.info("getFirstCityInProvince in:{},result is:{}", province, firstCity);
        return firstCity;
    }


    public String getFirstDistrictInCity(String province, String city) {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // Same lowest-code rule one level down, over rows whose district is not null; no match
        // again gives the empty string.
        String sql = "select district from citys WHERE province = ? and city = ? and district NOTNULL  ORDER BY code LIMIT 1 ";
        String firstDistrict = "";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(province), String.valueOf(city)});
        if (cursor.moveToFirst()) {
            firstDistrict = cursor.getString(0);
        }
        cursor.close();
        logger.info("getFirstCityInCity: {},{},result is:{}", province, city, firstDistrict);
        return firstDistrict;
    }


    /**
     * A hot city by its short name, e.g. 杭州: the row whose city and district both start with it.
     */
    public CityEntity getHotCity(String cit) {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // Both columns are matched by prefix, so a row is found only when its city and its
        // district both begin with the given text; a null argument becomes the pattern null%.
        List<CityEntity> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.City.like(cit + "%"), CityEntityDao.Properties.District.like(cit + "%")).build().list();
        if (AppUtils.isNotEmpty(cities)) {
            return cities.get(0);
        }
        return null;
    }

    public void initProvinceMapCache() {
        // When the database is not installed nothing is scheduled and the map stays empty until a
        // later call fills it.
        if (AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            // The map is built inside a Runnable handed to AppUtils.execute, and
            // getAppProvinceMap repeats the readiness check.
            AppUtils.execute(new Runnable() {
                @Override
                public void run() {
                    getAppProvinceMap();
                }
            });
        }
    }

    /**
     * 模糊查询城市
     */
    public List<CityEntity> queryCityBuKeyWords(String keyword) {
        if (!AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201")) {
            return null;
        }
        // A % typed by the user becomes a space so it cannot act as a wildcard, while _ is left
        // and still matches any one character in LIKE; keyword must not be null here.
        keyword = keyword.replace("%", " ");
        logger.debug("搜索关键字：{}", keyword);
        // Only the district column is searched, anywhere in its text, e.g. keyword 湖 matches 西湖.
        List<CityEntity> cities = cityDao.queryBuilder().where(CityEntityDao.Properties.District.like("%" + keyword + "%")).build().list();
        return cities;
    }

}
