/*
 * Every number parser funnels through String2Double, so float and int results share its fallback
 * rules; dip2px passes straight to ScreenUtils.
 */
package com.elvedex.common;

import android.content.Context;

import com.elvedex.views.util.ScreenUtils;

/** Lenient number parsing of API strings ("23", "23.6", null) with a fallback value. */
public class ConvertUtil {
    public static double String2Double(String value, double def) {
        // Any exception, such as NullPointerException for null or NumberFormatException for "abc",
        // returns def; spaces are trimmed first, so " 23 " gives 23.0.
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double str2Double(String value, double def) {
        return String2Double(value, def);
    }

    public static float String2Float(String value, float def) {
        return (float) String2Double(value, def);
    }

    /** A decimal is cut to its whole part: "23.6" gives 23. */
    public static int String2Int(String value, int def) {
        // The cast truncates toward zero, so "-2.7" gives -2.
        return (int) String2Double(value, def);
    }

    public static boolean string2Boolean(String value, boolean def) {
        if (value == null || value.trim().isEmpty()) return def;
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }
}
