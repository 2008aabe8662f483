/*
 * Gathers device facts from Build and the secure settings, and app facts from the package manager.
 * The version getters yield null when PackageUtils cannot read this app's package info.
 */
package com.qt.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat

object DeviceInfo {

    fun brand(): String = Build.BRAND

    fun model(): String = Build.MODEL

    fun osVersion(): String = Build.VERSION.RELEASE

    /** The device's Android ID. */
    fun cid(context: Context): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    fun packageName(context: Context): String? = context.packageName

    fun versionName(context: Context): String? = PackageUtils.getPackageInfo(context)?.versionName

    /**
     * PackageInfoCompat yields the long version code across Android versions, older ones included.
     */
    fun versionCode(context: Context): Long? = PackageUtils.getPackageInfo(context)?.let { PackageInfoCompat.getLongVersionCode(it) }

    /**
     * getVersionName and getVersionCode return the same values as versionName and versionCode.
     */
    fun getVersionName(context: Context) = versionName(context)

    fun getVersionCode(context: Context) = versionCode(context)

    /** The install channel from the manifest meta-data, empty when none is set. */
    fun channel(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get("install_channel")?.toString() ?: ""
}
