package com.qt.common.utils

import android.content.Context

object AppUtils {

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }

    /** Opens the app's launcher screen; does nothing when it has none. */
    @JvmStatic
    fun launchApplication(context: Context, packageName: String) {
        context.packageManager.getLaunchIntentForPackage(packageName)?.let { PackageUtils.startActivity(context, it) }
    }
}
