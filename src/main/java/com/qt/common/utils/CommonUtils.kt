package com.qt.common.utils

import android.os.Build

object CommonUtils {

    /** Whether the device is one whose finalizer watchdog is known to kill the app (OPPO). */
    fun isAffected(): Boolean = Build.MANUFACTURER.equals("OPPO", ignoreCase = true)
}
