/*
 * Exposes the screen height in pixels, taken from ScreenInfo, as a static method for Java callers.
 */
package com.qt.common.utils

object UIUtils {

    @JvmStatic
    fun getScreenHeight(): Int = ScreenInfo.height()
}
