package com.elvedex.common;

import com.teldalin.hycalendar.BuildConfig;

/**
 * Which app of the family this build is, read from its application id: com.teldalin.calendarlucky
 * is the lucky calendar, which runs the hy style; the other apps carry their short name (ss, ssyb,
 * zao, zhun) as the last part of the id.
 */
public class AppConfig {
    public static final String FLOAT_ICON_AD_ID = "YOUR_FLOAT_ICON_AD_ID";
    public static final String REWARD_VIDEO_CODE_ID = "YOUR_REWARD_VIDEO_CODE_ID";

    private static boolean isApp(String name) {
        return BuildConfig.APPLICATION_ID.endsWith("." + name);
    }

    public static boolean isAppLucky() {
        return isApp("calendarlucky");
    }

    public static boolean isAppHy() {
        return isAppLucky() || isApp("hycalendar");
    }

    public static boolean isAppSS() {
        return isApp("ss");
    }

    public static boolean isAppSSYB() {
        return isApp("ssyb");
    }

    public static boolean isAppZAO() {
        return isApp("zao");
    }

    public static boolean isAppZhun() {
        return isApp("zhun");
    }

    /** The newer weather animations belong to the hy style. */
    public static boolean isNewStyle() {
        return isAppHy();
    }
}
