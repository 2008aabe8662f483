/*
 * Registers the single festival DAO at schema version 1 and hands out sessions that share its DAO
 * configs. OpenHelper builds the FESTIVAL table only when the database is first created. On a
 * version bump, DevOpenHelper drops that table and recreates it empty, so its rows are lost.
 */
package com.elvedex.entity;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the calendar.db schema (version 1, the user_version of the shipped asset).
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering here puts the FestivalEntityDao config into daoConfigMap, which DaoSession
        // looks up by that class when a session is built.
        registerDaoClass(FestivalEntityDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new database, where the table
            // cannot exist yet.
            FestivalEntityDao.createTable(db, false);
        }
    }

    /** Drops and recreates the tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The drop uses IF EXISTS so it does not fail when the table is missing; onCreate then
            // rebuilds it.
            FestivalEntityDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
