package com.qt.common.resource

import com.qt.common.CommonConfig

object ResourceManager {

    /** The id of the app's drawable with this name, 0 when there is none. */
    @JvmStatic
    fun getIdentifyDrawableId(name: String): Int {
        val context = CommonConfig.getContext()
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }
}
