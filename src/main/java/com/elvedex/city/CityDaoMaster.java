package com.elvedex.city;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of city_201201.db. The file is copied from the assets, so the helper creates
 * and upgrades nothing. Rows have no key, so sessions keep no identity scope.
 */
public class CityDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public CityDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CityEntityDao.class);
    }

    @Override
    public CityDaoSession newSession() {
        return new CityDaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public CityDaoSession newSession(IdentityScopeType type) {
        return new CityDaoSession(db, type, daoConfigMap);
    }

    public static class CityOpenHelper extends DatabaseOpenHelper {
        public CityOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }
    }
}
