/*
 * Builds the session's single CityEntityDao from a clone of the master's shared config, so the
 * identity scope chosen here stays local to this session, and registers it for CityEntity so the
 * base session's generic calls find it.
 */
package com.elvedex.city;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class CityDaoSession extends AbstractDaoSession {

    private final CityEntityDao cityEntityDao;

    public CityDaoSession(Database db, IdentityScopeType type,
                          Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig config = daoConfigMap.get(CityEntityDao.class).clone();
        config.initIdentityScope(type);
        cityEntityDao = new CityEntityDao(config, this);
        registerDao(CityEntity.class, cityEntityDao);
    }

    public CityEntityDao getCityEntityDao() {
        return cityEntityDao;
    }
}
