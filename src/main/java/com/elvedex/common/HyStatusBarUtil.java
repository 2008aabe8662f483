/*
 * Status bar height comes from ScreenUtils; the navigation bar height is looked up by resource
 * name and is 0 when the platform defines no such dimension.
 */
package com.elvedex.common;

import android.content.Context;

import com.elvedex.views.util.ScreenUtils;

/** Heights of the system bars, from the framework's dimensions. */
public class HyStatusBarUtil {
    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
