package com.elvedex.common;

import com.elvedex.manager.AssetsDatabaseManager;

/** Installs a database shipped in assets once, remembering it under a status key. */
public class AssetsDBManager {
    private static final AssetsDBManager INSTANCE = new AssetsDBManager();

    public static AssetsDBManager getManager() {
        return INSTANCE;
    }

    public boolean initAssertDB(String dbName, String statusKey) {
        boolean ok = AssetsDatabaseManager.getInstance().initDatabase(dbName);
        SaveData.putBoolean(statusKey, ok);
        return ok;
    }

    public boolean isDBInstalled(String dbName, String statusKey) {
        return SaveData.getBoolean(statusKey, false);
    }
}
