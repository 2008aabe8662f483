package com.hy.mainui.cache;

import com.elvedex.entitys.User;

/**
 * The calendar's global state: the user with the saved birthday, held by {@link UserCache}.
 */
public class CalGlobalGlobal {

    private static final CalGlobalGlobal INSTANCE = new CalGlobalGlobal();

    public static CalGlobalGlobal create() {
        return INSTANCE;
    }

    /** Loads the stored user into the cache. */
    public void init() {
        UserCache.getInstance().reload();
    }

    public User getmUser() {
        return UserCache.getInstance().getUser();
    }
}
