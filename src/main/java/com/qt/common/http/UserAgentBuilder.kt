/*
 * Builds the user-agent text from the app's package, version name and code, and the device's
 * Android release, brand and model.
 */
package com.qt.common.http

import android.content.Context
import android.os.Build

object UserAgentBuilder {

    /** For example "com.example/1.2.0 (12; Android 10; brand model)". */
    fun build(context: Context, packageName: String?, versionName: String?, versionCode: Long?): String =
        "$packageName/$versionName ($versionCode; Android ${Build.VERSION.RELEASE}; ${Build.BRAND} ${Build.MODEL})"
}
