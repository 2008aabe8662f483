/*
 * Looks up festival rows for a given date in a greenDAO database named "calendar.db". A row
 * matches on the solar month and day, or, when a lunar conversion is available, on the lunar month
 * and day. One instance is built lazily under a class lock, and its constructor opens the writable
 * database and DAO session that every later query reuses. printTables logs the name of each table
 * in that database.
 */
package com.elvedex.manager;

import android.database.Cursor;

import com.elvedex.common.base.AppContext;
import com.elvedex.entity.DaoMaster;
import com.elvedex.entity.DaoSession;
import com.elvedex.entity.Festival;
import com.elvedex.entity.FestivalEntityDao;
import com.elvedex.lunar.LunarCalendar2;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FestivalManager {

    Logger logger = LoggerFactory.getLogger("FestivalManager");

    private static volatile FestivalManager instance;
    private DaoMaster.DevOpenHelper helper;
    private Database database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private FestivalEntityDao festivalDao;
    public static final FestivalManager getInstance(){
        // The volatile field plus a second null check inside the lock means concurrent first
        // callers create only one instance, and later calls read it without locking.
        if (instance == null){
            synchronized (FestivalManager.class){
                if (instance == null){
                    instance = new FestivalManager();
                }
            }
        }
        return instance;
    }

    private FestivalManager(){
        helper = new DaoMaster.DevOpenHelper(AppContext.getContext(),"calendar.db");
        database = helper.getWritableDb();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        festivalDao = daoSession.getFestivalEntityDao();

    }

    public List<Festival> getFestivals(Calendar ca) {

        int year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March (2) becomes 3 to match stored month values.
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);

        List<Festival> renRen = null;
        int[] lunars = LunarCalendar2.solarToLunar(ca);

        // Indices 1 and 2 are read as lunar month and day; a null result or one with fewer than
        // four values falls back to the solar-only query below.
        if (lunars != null && lunars.length >= 4) {
            int lunarMonth = lunars[1];
            int lunarDay = lunars[2];

            QueryBuilder<Festival> festivalQuery = festivalDao.queryBuilder();
            Property monthProperty = FestivalEntityDao.Properties.Month;
            Property dayProperty = FestivalEntityDao.Properties.Date;
            Property lunarProperty = FestivalEntityDao.Properties.Lunar;

            // Lunar 0 marks rows keyed by solar date and Lunar 1 rows keyed by lunar date; when
            // both pairs match rows, both kinds come back in one list.
            QueryBuilder<Festival> queryBuilder1 = festivalQuery.whereOr(festivalQuery.and(monthProperty.eq(month),
                    dayProperty.eq(day),
                    lunarProperty.eq(0)),
                    festivalQuery.and(monthProperty.eq(lunarMonth),
                            dayProperty.eq(lunarDay),
                            lunarProperty.eq(1)));
            renRen = queryBuilder1.build().list();

        } else {
            QueryBuilder<Festival> festivalQuery = festivalDao.queryBuilder();
            Property monthProperty = FestivalEntityDao.Properties.Month;
            Property dayProperty = FestivalEntityDao.Properties.Date;
            Property lunarProperty = FestivalEntityDao.Properties.Lunar;
            renRen = festivalQuery.where(
                    monthProperty.eq(month),
                    dayProperty.eq(day),
                    lunarProperty.eq(0)).build().list();
        }
        return renRen;
    }

    public void printTables(){
        logger.info("test db");
        // sqlite_master holds one row per schema object; filtering on type 'table' keeps only
        // tables, sorted by name.
        Cursor c = database.rawQuery(
                "select name from sqlite_master where type='table' order by name", null);
        while (c.moveToNext()) {
            String tableName = c.getString(0);
            logger.info(tableName);
        }
        c.close();
    }
}
