/*
 * Reads and writes strings in AppStorage's preferences, and apply writes to disk asynchronously.
 */
package com.qt.common.storage

object PreferenceStore {

    fun getString(key: String, defValue: String?): String? = AppStorage.preferences.getString(key, defValue)

    fun putString(key: String, value: String?) {
        AppStorage.preferences.edit().putString(key, value).apply()
    }
}
