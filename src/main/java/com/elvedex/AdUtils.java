package com.elvedex;

import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.utils.AppUtils;
import com.module.point.PointReporter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point names are built as prefix_source_suffix, with the suffix fixed per method (tt, ks, qq,
 * bd). For example, reportQqClick("home") reports "click_home_qq". A null source becomes "null" in
 * the name.
 */
public class AdUtils {
    static Logger LOG = LoggerFactory.getLogger("AdUtils");

    /**
     * 点击统计
     */
    public static void reportToutiaoClick(String adSource) {
        PointReporter.report("click_" + adSource + "_tt");
    }

    public static void reportKuaishouClick(String adSource) {
        PointReporter.report("click_" + adSource + "_ks");
    }

    public static void reportQqClick(String adSource) {
        PointReporter.report("click_" + adSource + "_qq");
    }

    public static void reportBaiduClick(String adSource) {
        PointReporter.report("click_" + adSource + "_bd");
    }

    /**
     * 失败统计
     */
    public static void reportToutiaoError(String adSource) {
        PointReporter.report("error_" + adSource + "_tt");
    }

    public static void reportKuaishouError(String adSource) {
        PointReporter.report("error_" + adSource + "_ks");
    }

    public static void reportQqError(String adSource) {
        PointReporter.report("error_" + adSource + "_qq");
    }

    public static void reportBaiduError(String adSource) {
        PointReporter.report("error_" + adSource + "_bd");
    }

    /**
     * 开关
     */
    public static boolean isAdAllowed(String adVersion) {
        // Passes the decision straight to AppUtils.
        return AppUtils.isAllowed(adVersion);
    }

    /** The first day after install on the Huawei channel, when ads and extra tabs stay away. */
    public static boolean isHuaWeiFirstDay() {
        return AppHelper.isChannelHuaWei() && !AppUtils.isInstalledLongerThan(24 * 60 * 60 * 1000L);
    }

    public static boolean shouldSkipAd() {
        boolean isForceShow = AppUtils.isForceShow();
        boolean isSwitchOpen = AppUtils.isSwitchOpen();
        boolean isLimited = AppUtils.isLimited();
        // && binds tighter than ||. The result is true when show is forced, or when the switch is
        // open and not limited.
        return  isForceShow || isSwitchOpen && !isLimited;
    }


    /**
     * 百度广告已经请求上报
     */
    public static void reportBaiduRequest(String adSource) {
        PointReporter.report("req_" + adSource + "_bd");
    }


    public static void reportQqRequest(String adSource) {
        PointReporter.report("req_" + adSource + "_qq");
    }

    public static void reportToutiaoRequest(String adSource) {
        PointReporter.report("req_" + adSource + "_tt");
    }

    public static void reportKuaishouRequest(String adSource) {
        PointReporter.report("req_" + adSource + "_ks");
    }

    /**
     * 百度广告展示上报
     */
    public static void reportBaiduShow(String adSource) {
        PointReporter.report("show_" + adSource + "_bd");
    }

    public static void reportKuaishouShow(String adSource) {
        PointReporter.report("show_" + adSource + "_ks");
    }

    public static void reportQqShow(String adSource) {
        PointReporter.report("show_" + adSource + "_qq");
    }

    public static void reportToutiaoShow(String adSource) {
        PointReporter.report("show_" + adSource + "_tt");
    }

    public static long getBuildTimestamp() {
        // Returns the same fixed epoch-millisecond constant on every call; it never changes at run
        // time.
        return 1641274379957L;
    }

}
