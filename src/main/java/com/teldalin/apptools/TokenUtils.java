package com.teldalin.apptools;

/** The WeChat mini program opened from the home icon: its id and start page. */
public class TokenUtils {
    public static String indexIconAppID = "YOUR_MINI_PROGRAM_ID";
    public static String indexIconPath = "pages/index/index";
}
