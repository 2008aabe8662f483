/*
 * Each session wraps one database and owns one FestivalEntityDao, built from a copy of the
 * master's config.
 */
package com.elvedex.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final FestivalEntityDao festivalEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps this session's identity scope out of the master's shared config; get
        // returns null if FestivalEntityDao was never registered.
        DaoConfig config = daoConfigMap.get(FestivalEntityDao.class).clone();
        config.initIdentityScope(type);
        festivalEntityDao = new FestivalEntityDao(config, this);
        registerDao(Festival.class, festivalEntityDao);
    }

    public FestivalEntityDao getFestivalEntityDao() {
        return festivalEntityDao;
    }
}
