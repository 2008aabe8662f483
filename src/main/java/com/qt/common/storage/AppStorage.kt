/*
 * Holds the preferences file that PreferenceStore reads and writes, and init must run before any
 * such access.
 */
package com.qt.common.storage

import android.content.Context
import android.content.SharedPreferences

object AppStorage {

    internal lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("qt_common_storage", Context.MODE_PRIVATE)
    }
}
