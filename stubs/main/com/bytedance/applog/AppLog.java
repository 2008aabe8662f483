// Stand-in for the bytedance AppLog analytics SDK: keeps the app id it is given and sends nothing; no device is ever registered.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

public final class AppLog {
    private static String aid;

    public static void init(Context context, InitConfig config) {
        aid = config.getAid();
    }

    public static String getAid() {
        return aid;
    }

    public static String getDid() {
        return "";
    }

    public static boolean getEncryptAndCompress() {
        return true;
    }

    public static void setHeaderInfo(HashMap<String, Object> headers) {
    }

    public static void setTracerData(JSONObject data) {
    }

    public static void onEventV3(String event, JSONObject params) {
    }
}
