package com.elvedex.common.utils;

import android.content.Context;

import com.elvedex.common.SaveData;
import com.elvedex.common.base.AppContext;
import com.teldalin.apptools.AppTools;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Helpers of the ad and notification code; ad gates answer for a build whose ads never fill. */
public class AppUtils {
    private static final Logger logger = LoggerFactory.getLogger("AppUtils");

    public static Logger getLogger() {
        return logger;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return AppHelper.checkCollection(c);
    }

    public static void execute(Runnable runnable) {
        AppContext.getInstance().executor.execute(runnable);
    }

    public static String getChannel(Context context) {
        return AppTools.getChannel();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isNetworkAvailable(Context context) {
        return AppHelper.isNetWorkAvailable(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppHelper.isAppInstalled(context, packageName);
    }

    public static boolean isInstalledLongerThan(long millis) {
        return System.currentTimeMillis() - SaveData.getLong("install_time", System.currentTimeMillis()) > millis;
    }

    /** The user dismissed this ad slot at time: it stays away for a while. */
    public static void saveDislikeTime(String adId, long time) {
        SaveData.putLong("dislike_" + adId, time);
    }

    /** Whether the ad slot may load: not on Huawei's first week, the store's review time (ADGroup skips its load then). */
    public static boolean isAllowed(String adVersion) {
        return !AppHelper.isChannelHuaWei() || AppHelper.isInstallOver7Days();
    }

    public static boolean isForceShow() {
        return false;
    }

    public static boolean isSwitchOpen() {
        return true;
    }

    /** Ads are limited for the first day after install. */
    public static boolean isLimited() {
        return !isInstalledLongerThan(24 * 60 * 60 * 1000L);
    }

    public static boolean isAdClosed() {
        return false;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    /** The notification prompt is allowed once the app is past its first day. */
    public static boolean isPromptAllowed() {
        return AppHelper.isOverRectifyTime();
    }

    /** The resident notification can be swiped away on Huawei, which requires it. */
    public static boolean isNotificationDismissible() {
        return AppHelper.isChannelHuaWei();
    }
}
