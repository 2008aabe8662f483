/*
 * Static helpers shared across the app: collection checks that tolerate null, a global
 * double-click guard, the shared executor, permission and channel queries, install-age gates read
 * from SaveData's install_time, package metadata, network state, device identifiers and the soft
 * keyboard. State lives only in static fields: the last click time, and showAdDownloadDialog,
 * which stays at its default false until updateShowAdDownloadDialog runs. Most lookups that can
 * fail fall back to null, false, an empty PackageInfo or an empty string instead of throwing.
 */
package com.elvedex.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.elvedex.common.SaveData;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.base.BaseApplication;
import com.teldalin.apptools.AppTools;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** App-wide helpers: collections, the device, the package, the network and install age. */
public class AppHelper {
    private static final Logger logger = LoggerFactory.getLogger("AppHelper");
    /**
     * Milliseconds in a day, 86,400,000; the long literal keeps the math in long, so 7 * DAY is
     * 604,800,000 without int overflow.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Shared by every caller of checkBtnTime, so a click on one button can block a click on
     * another within the window.
     */
    private static long sLastClick;
    /** Whether ad downloads ask the user first; refreshed when configs or weather arrive. */
    public static boolean showAdDownloadDialog;

    public static Logger getLogger() {
        return logger;
    }

    /** True when the collection holds at least one item. */
    public static boolean checkCollection(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /** True when index points at an item of the collection. */
    public static boolean checkCollection(Collection<?> c, int index) {
        return c != null && index >= 0 && index < c.size();
    }

    /** True when the last click was less than half a second ago, so this one is dropped. */
    public static boolean checkBtnTime() {
        long now = System.currentTimeMillis();
        // Every call updates sLastClick, including a rejected one, so tapping faster than every
        // 500 ms keeps being dropped. Example: clicks at t, t+300 and t+900 give false, true,
        // false, because the last gap is 600 ms.
        boolean tooSoon = now - sLastClick < 500;
        sLastClick = now;
        return tooSoon;
    }

    public static void run(Runnable runnable) {
        // The task runs on AppContext's cached pool, off the calling thread, so any result has to
        // be handed back by the task itself.
        AppContext.getInstance().executor.execute(runnable);
    }

    public static boolean checkLoctionPermission() {
        Context ctx = BaseApplication.getInstance();
        // Either precise or approximate location counts as granted.
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAppChannel() {
        return AppTools.getChannel();
    }

    public static boolean isChannelHuaWei() {
        return AppTools.isChannelHuawei();
    }

    public static void updateShowAdDownloadDialog() {
        // True on the isChannelHuaWei channel at any install age, and on other channels only
        // within seven days of install.
        showAdDownloadDialog = isChannelHuaWei() || !isInstallOver7Days();
    }

    /** No Baidu ad SDK ships in this build. */
    public static boolean isShowBaiduAd() {
        return false;
    }

    private static long getInstallTime() {
        // The default is the current time, so when it is used the install reads as just now and
        // both age checks below are false.
        return SaveData.getLong("install_time", System.currentTimeMillis());
    }

    public static boolean isInstallOver7Days() {
        // Strictly more than 604,800,000 ms; exactly seven days still counts as within.
        return System.currentTimeMillis() - getInstallTime() > 7 * DAY;
    }

    /** Permission prompts wait for the first day after install. */
    public static boolean isOverRectifyTime() {
        // Strictly more than 86,400,000 ms since install.
        return System.currentTimeMillis() - getInstallTime() > DAY;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getMetaDataByKey(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any metadata value, including a number or a boolean, comes back as its
            // String.valueOf text; a missing bundle, a missing key or any exception gives null.
            return info.metaData == null || info.metaData.get(key) == null ? null : String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo makes getVersionName return null and getVersionCode return 0.
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        // Available means a network is active and connected, exactly as getNetworkType reports it.
        return getNetworkType(context) != null;
    }

    /** "wifi", "mobile" and so on for the connected network, or null when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not yet connected counts as offline.
        return info != null && info.isConnected() ? info.getTypeName().toLowerCase() : null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // Any failure, including a missing permission or service, returns an empty string
            // instead of throwing.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getBluetoothMAC() {
        try {
            // With no adapter or no permission, the Throwable is caught and an empty string comes
            // back.
            return BluetoothAdapter.getDefaultAdapter().getAddress();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void getMemoryInfo() {
        Runtime rt = Runtime.getRuntime();
        // Logs the heap limit, the current heap size and the free heap in KB; nothing is returned.
        logger.info("memory max:{}KB total:{}KB free:{}KB", rt.maxMemory() / 1024, rt.totalMemory() / 1024, rt.freeMemory() / 1024);
    }

    public static void showSoftInputFromWindow(EditText editText, Activity activity) {
        // The view is made focusable and focused first so that showSoftInput has a focused target
        // to open the keyboard for.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
