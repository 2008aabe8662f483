/*
 * Converts between dp, sp and pixels from the display metrics, rounding to the nearest pixel, and
 * reads the screen width and the status bar height. The screen width is read once through the
 * WindowManager and kept in a static field that getScreenWidth and getAvailableWidth share, so
 * either one may fill it first.
 */
package com.elvedex.views.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 类描述：    屏幕常用的类
 */
public class ScreenUtils {
    /**
     * Zero means the width has not been read yet; nothing shown clears it, so the first width read
     * is returned from then on.
     */
    private static int cachedScreenWidth = 0;
    /**
     * 宽高的 key
     */
    public static String WIDTH_KEY = "width";

    public static String HEIGHT_KEY = "height";

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        // Without a context the value comes back truncated, as if density were 1.
        if (context == null || context.getResources() == null) {
            return (int) (dpValue);
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results: 10dp at density 2.75 gives 27.5 +
        // 0.5, which is cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 像素转dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 像素转sp
     */
    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so sp conversions follow the text size
        // setting.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

/**
 * 获取屏幕的宽度
 */
    public static int getScreenWidth(Context context) {
        if (cachedScreenWidth != 0) {
            return cachedScreenWidth;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        cachedScreenWidth = width;
        return width;
    }

    /**
     * 获取可用宽度
     */
    public static int getAvailableWidth(Context context, float padding) {
        int width;
        if (cachedScreenWidth != 0) {
            width = cachedScreenWidth;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;

            cachedScreenWidth = width;
        }
        // The padding is treated as sp: with a width of 1080 and padding 16 at scaledDensity 3, 48
        // pixels are removed, leaving 1032.
        width = width - ScreenUtils.spToPx(context, padding);
        return width;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (Build.VERSION.SDK_INT >= 19) { // 根据资源ID获取响应的尺寸值
            int statusBarHeight;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = 0;
            // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        }
        return 0;
    }
}
