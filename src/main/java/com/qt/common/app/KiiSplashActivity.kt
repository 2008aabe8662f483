/*
 * Detects a first launch and a version change by comparing a stored version tag with the current
 * "name-code" tag. onCreate runs the base startup first, then both checks, and only then stores
 * the current tag. This order means each hook sees the value saved by the previous launch.
 */
package com.qt.common.app

import android.os.Bundle
import com.qt.common.CommonConfig
import com.qt.common.storage.PreferenceStore
import com.qt.common.utils.DeviceInfo

abstract class KiiSplashActivity : KiiBaseActivity() {

    /**
     * 当前版本标识
     */
    private val appVersionTag: String
        get() {
            val context = CommonConfig.getContext()
            // For example, version name 2.1 and code 21 give "2.1-21".
            return DeviceInfo.getVersionName(context) + "-" + DeviceInfo.getVersionCode(context)
        }

    private fun isFirstLaunch(): Boolean {
        return PreferenceStore.getString(VERSION_FLAG_KEY, null).isNullOrEmpty()
    }

    private fun isVersionChanged(): Boolean {
        val savedAppVersionTag = PreferenceStore.getString(VERSION_FLAG_KEY, null)
        // On a first launch the saved value is null, so this is false and only onFirstLaunch runs;
        // a saved "2.0-20" against the current "2.1-21" makes it true.
        return savedAppVersionTag != null && savedAppVersionTag != appVersionTag
    }

    private fun saveCurrentVersion() {
        PreferenceStore.putString(VERSION_FLAG_KEY, appVersionTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFirstLaunch()) {
            onFirstLaunch()
        }
        if (isVersionChanged()) {
            onVersionUpgrade()
        }

        // Saved on every start, so the next launch compares against this version.
        saveCurrentVersion()
    }

    /**
     * 此函数调用，意味着isFirstLaunch()=true;
     */
    protected open fun onFirstLaunch() {

    }

    /**
     * 此函数调用，意味着isVersionChanged()=true;
     */
    protected open fun onVersionUpgrade() {

    }

    companion object COMPANION {
        private const val VERSION_FLAG_KEY = "sp_flag_app_version_key"
    }
}
