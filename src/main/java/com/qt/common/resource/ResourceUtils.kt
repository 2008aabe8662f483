package com.qt.common.resource

object ResourceUtils {

    /** The id itself: the ids handed in are already looked up by name. */
    @JvmStatic
    fun getDrawableId(resId: Int): Int = resId
}
