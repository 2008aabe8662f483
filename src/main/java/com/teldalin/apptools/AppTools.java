/*
 * Holds app-wide static state: the install channel read from manifest metadata, the screen width
 * in pixels, display flags and an application Context. initBaseApplicationContext must run before
 * the no-argument package checks, copyToClipboard and showToast, because they all read that stored
 * context. initChannel and initScreenWidthInPx fill the values that getChannel, the page-address
 * builders and getScreenWidthInPx return.
 */
package com.teldalin.apptools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import java.util.Random;

public class AppTools {
    //记录包名
    private static String packageName = "";
    private static Integer screenWidth = 0;
    /**
     * Each display flag starts false and changes only through its setter; SplashActivity reads
     * isShowCsjAds to decide whether to start the ad SDK.
     */
    private static boolean isShowCsjAds=false;
    private static boolean isShowLuckyTools=false;
    private static boolean isShowLuckyInsert=false;
    private static boolean isShowHudongAd=false;
    /**
     * When true, SplashActivity's goMainPage calls launchMediationTestTool instead of opening the
     * home page.
     */
    public static boolean needAdsTest = false;

    public static void setShowCsjAds(boolean showCsjAds) {
        isShowCsjAds = showCsjAds;
    }

    public static void setShowLuckyTools(boolean showLuckyTools) {
        isShowLuckyTools = showLuckyTools;
    }

    public static void setShowLuckyInsert(boolean showLuckyInsert) {
        isShowLuckyInsert = showLuckyInsert;
    }

    public static void setShowHudongAd(boolean showHudongAd) {
        isShowHudongAd = showHudongAd;
    }

    //记录渠道
    private static String appChannel="guanfang";

    /**
     * Returns "guanfang" until initChannel runs, then whatever it stored, which is null when the
     * metadata exists but has no install_channel key.
     */
    public static String getChannel(){
        return appChannel;
    }

    /**
     * Same test as isChannelHonor; the literal-first equals in the channel checks gives false, not
     * an exception, for a null channel.
     */
    public static boolean isPayChannel(){
        return isChannelHonor();
    }

    public static boolean isChannelHonor(){
        return "sc_honor".equals(getChannel());
    }

    public static boolean isChannelHuawei(){
        return "sc_huawei".equals(getChannel());
    }
    public static void initChannel(Context context){
       try {
           // GET_META_DATA is required; without it metaData comes back null and the else branch
           // would always pick "guanfang".
           ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
           if(null!=appInfo.metaData){
               appChannel= appInfo.metaData.getString("install_channel");
           }else{
               appChannel="guanfang";
           }

       } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
           appChannel="guanfang";
       }
    }

    /**
     * Adds app from getShortName and channel from getChannel as query parameters; e.g. the
     * hycalendar package on channel guanfang gives app=cn&channel=guanfang.
     */
    public static String getPrivacyUrl(Context context){
        return "http://calendar.sitehost.example/xieyi/privacy.html?app="+getShortName(context)+"&channel="+getChannel();
    }

    public static String getUserUrl(Context context){
        return "http://calendar.sitehost.example/xieyi/user.html?app="+getShortName(context)+"&channel="+getChannel();
    }

    public static String getShortName(Context context){
        if(isCalendarCn(context))
            return "cn";
        else if(isCalendarLucky(context))
            return "lucky";
        else
            return "noname";
    }

    public static boolean isCalendarLucky(Context context){
        // Each package check overwrites the shared packageName field before comparing, so the
        // field holds the package from the latest check.
        packageName = context.getPackageName();
        return "com.teldalin.calendarlucky".equals(packageName);
    }

    public static boolean isCalendarCn(Context context){
        packageName = context.getPackageName();
        return "com.teldalin.hycalendar".equals(packageName);
    }

    /**
     * The no-argument checks read the package of the context given to initBaseApplicationContext.
     * Lucky and Cn have the package names above; the other apps follow calendarlucky's form.
     */
    public static boolean isCalendarLucky(){ return isCalendarLucky(baseApplicationContext); }

    public static boolean isCalendarCn(){ return isCalendarCn(baseApplicationContext); }

    public static boolean isCalendarWNL(){ return isCalendar("wnl"); }

    public static boolean isCalendarHao(){ return isCalendar("hao"); }

    public static boolean isCalendarPure(){ return isCalendar("pure"); }

    public static boolean isCalendarFree(){ return isCalendar("free"); }

    public static boolean isCalendarReal(){ return isCalendar("real"); }

    public static boolean isCalendarTianqi(){ return isCalendar("tianqi"); }

    public static boolean isCalendarJili(){ return isCalendar("jili"); }

    public static boolean isCalendarAI(){ return isCalendar("ai"); }

    public static boolean isCalendar5173(){ return isCalendar("5173"); }

    /**
     * Appends the suffix to com.teldalin.calendar, so "wnl" matches only com.teldalin.calendarwnl;
     * before initBaseApplicationContext runs, the null context makes this throw
     * NullPointerException.
     */
    private static boolean isCalendar(String app){
        packageName = baseApplicationContext.getPackageName();
        return ("com.teldalin.calendar" + app).equals(packageName);
    }

    public static void initScreenWidthInPx(Context context){
        // The width is read once from the display metrics at call time and is not refreshed unless
        // this is called again.
        screenWidth= context.getApplicationContext().getResources().getDisplayMetrics().widthPixels; }

    public static Integer getScreenWidthInPx(){
        return screenWidth;
    }

    //从父控件移除
    public static void removeFromParent(View vw) {
        // Null views and views whose parent is not a ViewGroup, including detached views with a
        // null parent, are left as they are.
        if( null!=vw){
            ViewParent parent = vw.getParent();
            if( parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(vw);
            }
        }
    }

    public static boolean isShowCsjAds() {
        return isShowCsjAds;
    }

    public static boolean isShowLuckyTools() { return isShowLuckyTools;
    }

    public static boolean isShowHudongAd() { return isShowHudongAd;
    }

    public static boolean isIsShowLuckyInsert() { return isShowLuckyInsert;
    }
    /**
     * Returns 0 to browSum - 1, e.g. 0, 1 or 2 for browSum 3; a bound of 0 or less makes nextInt
     * throw IllegalArgumentException.
     */
    public static Integer getRandomInt(Integer browSum){
        Random rand = new Random();
        return rand.nextInt(browSum);
    }

    /**
     * Set by HyApplication.onCreate through initBaseApplicationContext and null before that.
     */
    private static Context baseApplicationContext;

    public static void copyToClipboard(String tocopy) {
        ClipboardManager clipboard = (ClipboardManager) baseApplicationContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", tocopy);
        clipboard.setPrimaryClip(clip);
    }

    public static void initBaseApplicationContext(Context context) {
        baseApplicationContext=context;
    }

    public static void showToast(String msg){
        // The stored application context lets this run without an Activity, but like any Toast it
        // must be called on a thread with a Looper.
        Toast.makeText(baseApplicationContext,msg,Toast.LENGTH_LONG).show();
    }


    public static void launchMediationTestTool(Context activity) {

    }
}
