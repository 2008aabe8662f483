/*
 * getWidth and getHeight read pixel sizes from the activity's display metrics, while
 * getScreenWidth and px2dp pass the work to ScreenUtils in views.util.
 */
package com.elvedex.common;

import android.app.Activity;
import android.content.Context;

import com.elvedex.views.util.ScreenUtils;

/** The size of the screen in pixels, and px to dp. */
public class ScreenSize {
    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int px2dp(Context context, float px) {
        return ScreenUtils.pxToDp(context, px);
    }
}
