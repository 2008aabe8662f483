/*
 * Lazily builds one process-wide holder that opens the city database file writable and keeps a
 * greenDAO master and session over it. The field initialisers run in declaration order inside the
 * constructor, each using the one before, so the file opens only when getInstance first builds the
 * instance.
 */
package com.elvedex.city.com.elvedex.manager;

import com.elvedex.city.CityDaoMaster;
import com.elvedex.city.CityDaoSession;
import com.elvedex.common.base.AppContext;

import org.greenrobot.greendao.database.Database;

public class CityDbHolder {
    private CityDaoMaster.CityOpenHelper helper = new CityDaoMaster.CityOpenHelper(AppContext.getContext(), "city_201201.db");
    private Database database = helper.getWritableDb();
    private CityDaoMaster daoMaster = new CityDaoMaster(database);
    private CityDaoSession daoSession = daoMaster.newSession();
    private static volatile CityDbHolder instance;

    private CityDbHolder() {

    }

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the inner
     * check stops two racing threads from both building an instance.
     */
    public final static CityDbHolder getInstance() {
        if (instance == null) {
            synchronized (CityDbHolder.class) {
                if (instance == null) {
                    instance = new CityDbHolder();
                }
            }
        }
        return instance;
    }


}
