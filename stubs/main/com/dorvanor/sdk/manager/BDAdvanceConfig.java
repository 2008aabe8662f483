// Stand-in for the bxm ad SDK (com.dorvanor): its options, kept and never used.
package com.dorvanor.sdk.manager;

public class BDAdvanceConfig {
    private static final BDAdvanceConfig INSTANCE = new BDAdvanceConfig();
    String appName;
    boolean debug, audit, alist, location, permission;

    public static BDAdvanceConfig getInstance() {
        return INSTANCE;
    }

    public BDAdvanceConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public BDAdvanceConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public BDAdvanceConfig enableAudit(boolean audit) {
        this.audit = audit;
        return this;
    }

    public BDAdvanceConfig setCanUseAlist(boolean alist) {
        this.alist = alist;
        return this;
    }

    public BDAdvanceConfig setCanUseLocation(boolean location) {
        this.location = location;
        return this;
    }

    public BDAdvanceConfig setCanUsePermission(boolean permission) {
        this.permission = permission;
        return this;
    }
}
