package com.qt.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.core.content.FileProvider
import com.qt.common.CommonConfig
import java.io.File

object PackageUtils {

    fun getPackageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    /** Starts the intent; from a context that is no activity it starts in a new task. */
    fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            if (CommonConfig.isDebugMode()) {
                e.printStackTrace()
            }
        }
    }

    /** Opens the system installer on the apk, shared through the app's file provider. */
    fun installApk(context: Context?, apk: File) {
        if (context == null) {
            return
        }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".qt.fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(context, intent)
    }
}
