/*
 * Aliases that let callers use either naming; parsing goes through ConvertUtil, which turns null,
 * blank or non-numeric text into the fallback, and dp/px conversion goes through ScreenUtils.
 */
package com.elvedex.common;

import android.content.Context;

import com.elvedex.views.util.ScreenUtils;

/** Number parsing with fallbacks (as ConvertUtil) and dp/px conversion. */
public class MathUtils {
    public static double parseDouble(String value, double def) {
        return ConvertUtil.String2Double(value, def);
    }

    public static double parseDoubleOrDefault(String value, double def) {
        return ConvertUtil.String2Double(value, def);
    }

    public static float toFloat(String value, float def) {
        return ConvertUtil.String2Float(value, def);
    }

    /**
     * toInt, parseInt and formatDecimal are the same call, so none of them rounds: "-3.5" gives
     * -3.
     */
    public static int toInt(String value, int def) {
        return ConvertUtil.String2Int(value, def);
    }

    public static int parseInt(String value, int def) {
        return ConvertUtil.String2Int(value, def);
    }

    /** The whole part of a decimal string: "12.7" gives 12. */
    public static int formatDecimal(String value, int def) {
        return ConvertUtil.String2Int(value, def);
    }

    public static long parseLong(String value, long def) {
        // Unlike the int parsers this rejects decimals: "12.7" throws inside and returns def.
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return ScreenUtils.pxToDp(context, px);
    }
}
