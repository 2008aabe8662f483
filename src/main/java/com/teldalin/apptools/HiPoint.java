package com.teldalin.apptools;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's event points (ad loads, shows, clicks …) with their parameters. Points are kept only
 * once initHiPoint has run, which the app does after the user accepted the agreement; this build
 * has no analytics service, so they go to the log.
 */
public class HiPoint {
    private static final Logger logger = LoggerFactory.getLogger("HiPoint");
    private static volatile boolean sInited;

    public static void initHiPoint(Context context) {
        sInited = true;
    }

    public static void putPoint(String name, Map<String, String> params) {
        if (sInited) logger.info("point {} {}", name, params == null ? Collections.emptyMap() : params);
    }
}
