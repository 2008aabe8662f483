/*
 * Holds fixed image and target strings for interactive ads, plus a settable phone string.
 */
package com.teldalin.apptools;

public class AdsID{

    //互动ID
    public static final String hudongImageUrl="http://calendar.appsite.example/images/ad_hudong.gif";
    public static final String hudongTargetUrl="http://hudong.appsite.example";
    public  static String hudongPhone;

}
