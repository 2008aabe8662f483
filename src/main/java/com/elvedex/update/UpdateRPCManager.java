package com.elvedex.update;

/**
 * Registers the update APIs; this tree has none (upgrades go through Bugly's Beta).
 */
public class UpdateRPCManager {
    public static void initRPCApi() {
    }
}
