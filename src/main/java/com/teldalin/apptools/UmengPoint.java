/*
 * Picks the analytics app key for the running calendar flavor by testing every AppTools flavor
 * check in turn and storing the key in a static field.
 */
package com.teldalin.apptools;

public class UmengPoint {
    /**
     * Keeps the last chosen key between calls, so if no check matches, the earlier result is
     * returned (null on the first call).
     */
    private static String umengKey;

    public static String getUmengAppKey(){
        // These are independent ifs, so when several checks are true the lowest matching one wins.
        if(AppTools.isCalendarLucky()){
            umengKey = "YOUR_UMENG_APP_KEY_LUCKY";
        }

        if(AppTools.isCalendarWNL()){
            umengKey = "YOUR_UMENG_APP_KEY_WNL";
        }


        if(AppTools.isCalendarCn()){
            umengKey = "YOUR_UMENG_APP_KEY_CN";
        }

        if(AppTools.isCalendarHao()){
            umengKey = "YOUR_UMENG_APP_KEY_HAO";
        }

        if(AppTools.isCalendarPure()){
            umengKey = "YOUR_UMENG_APP_KEY_PURE";
        }

        if(AppTools.isCalendarFree()){
            umengKey = "YOUR_UMENG_APP_KEY_FREE";
        }

        if(AppTools.isCalendarReal()){
            umengKey = "YOUR_UMENG_APP_KEY_REAL";
        }

        if(AppTools.isCalendarTianqi()){
            umengKey = "YOUR_UMENG_APP_KEY_TIANQI";
        }

        if(AppTools.isCalendarJili()) {
            umengKey = "YOUR_UMENG_APP_KEY_JILI";
        }

        if(AppTools.isCalendarAI()) {
            umengKey = "YOUR_UMENG_APP_KEY_AI";
        }

        if(AppTools.isCalendar5173()) {
            umengKey = "YOUR_UMENG_APP_KEY_5173";
        }

        return umengKey;
    }
}
