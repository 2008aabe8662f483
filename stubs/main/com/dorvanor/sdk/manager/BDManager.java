// Stand-in for the bxm ad SDK (com.dorvanor): init succeeds and does nothing.
package com.dorvanor.sdk.manager;

import android.app.Application;

public class BDManager {
    private static final BDManager INSTANCE = new BDManager();

    public static BDManager getStance() {
        return INSTANCE;
    }

    public void init(Application app, String appId) {
    }
}
