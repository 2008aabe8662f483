/*
 * Collects device, app and screen details into a string map of shared request parameters, and
 * builds a user-agent string from the app's package name and version. Both methods read the app
 * context from CommonConfig.
 */
package com.qt.common.http

import com.qt.common.CommonConfig
import com.qt.common.utils.DeviceInfo
import com.qt.common.utils.PackageUtils
import com.qt.common.utils.ScreenInfo

object CommonParams {

    fun getCommonParams(): MutableMap<String, String> {
        // A new map is created on each call, so a caller may add or remove entries without
        // affecting later calls.
        val map: MutableMap<String, String> = HashMap()
        map["brand"] = DeviceInfo.brand()
        map["model"] = DeviceInfo.model()
        map["cid"] = DeviceInfo.cid(CommonConfig.context).toString()
        map["version-code"] = DeviceInfo.versionCode(CommonConfig.context).toString()
        map["version-name"] = DeviceInfo.versionName(CommonConfig.context).toString()
        map["os"] = "Android"
        map["os-version"] = DeviceInfo.osVersion()
        map["pkg-name"] = DeviceInfo.packageName(CommonConfig.context).toString()
        map["channel"] = DeviceInfo.channel(CommonConfig.context)
        // Width and height are joined with an asterisk, so a 1080 by 1920 screen gives 1080*1920.
        map["resolution"] = ScreenInfo.width().toString() + "*" + ScreenInfo.height().toString()
        return map
    }

    fun getUserAgent(): String? {
        val context = CommonConfig.context
        // This is null when no package info is found, and it is passed to the builder unchanged.
        val packageName = PackageUtils.getPackageInfo(context)?.packageName
        return UserAgentBuilder.build(context,
            packageName,
            DeviceInfo.versionName(context),
            DeviceInfo.versionCode(context)
        )
    }

}
