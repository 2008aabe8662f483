package com.qt.common.storage

import android.content.Context
import android.os.Environment
import java.io.File

object StorageDirs {

    fun getCacheDir(context: Context): File? = context.cacheDir

    fun getFilesDir(context: Context): File? = context.filesDir

    /** The app's own download folder on external storage, null when that storage is not mounted. */
    fun getExternalDir(context: Context): File? = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
}
