package com.elvedex.viewmodule.logback;

/**
 * Sets up the app's log output at start. The build has no logback backend under slf4j, so the
 * loggers stay slf4j's no-op ones and there is nothing to configure.
 */
public class HyLogManager {
    public static void initLogBack() {
    }
}
