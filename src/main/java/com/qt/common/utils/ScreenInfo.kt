/*
 * Gives screen size in pixels and converts dp to pixels, using the system display metrics rather
 * than an app context.
 */
package com.qt.common.utils

import android.content.res.Resources

object ScreenInfo {

    fun width(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels

    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
