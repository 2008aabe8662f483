/*
 * Uses reflection to reach the runtime's FinalizerWatchdogDaemon singleton and detach it from its
 * thread, falling back to calling its stop method, but only when CommonUtils.isAffected() is true
 * and the API level is below N. Failures inside the reflective steps are caught and printed only
 * in debug mode.
 */
package com.qt.common.app.bugfix

import android.os.Build
import com.qt.common.CommonConfig
import com.qt.common.utils.CommonUtils
import java.lang.reflect.Field
import java.lang.reflect.Method

object FinalizerWatchdogFix {

    /**
     * Fix.
     *
     * Stops the finalizer watchdog daemon on affected devices below Android N.
     */
    fun fix() {
        // Any device that is not affected, and any device on N or later, returns here without
        // touching the daemon.
        if (!CommonUtils.isAffected() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return
        }
        var exception: Throwable? = null
        try {
            val FinalizerWatchdogDaemonClazz: Class<*> = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            // INSTANCE is a static field, which is why get() is called with a null receiver.
            val INSTANCEField: Field = FinalizerWatchdogDaemonClazz.getDeclaredField("INSTANCE")
            INSTANCEField.isAccessible = true
            val INSTANCE: Any? = INSTANCEField.get(null)
            try {
                // Clear the daemon's thread; if that fails, fall back to calling stop().
                val threadField: Field? = FinalizerWatchdogDaemonClazz.superclass?.getDeclaredField("thread")
                threadField?.isAccessible = true
                // The field is looked up on the superclass because getDeclaredField only sees
                // members declared on that exact class, not inherited ones.
                threadField?.set(INSTANCE, null)
            } catch (t: Throwable) {
                try {
                    val stopMethod: Method? = FinalizerWatchdogDaemonClazz.superclass?.getDeclaredMethod("stop")
                    stopMethod?.isAccessible = true
                    // Reached only when clearing the thread field threw; stop is likewise looked
                    // up on the superclass and invoked on the same INSTANCE.
                    stopMethod?.invoke(INSTANCE)
                } catch (t1: Throwable) {
                    if (CommonConfig.isDebugMode) {
                        t1.printStackTrace()
                    }
                }
            }
        } catch (t: Throwable) {
            // The exception is kept and reported after the try block, and only in debug mode.
            exception = t
        }
        if (exception != null) {
            if (CommonConfig.isDebugMode) {
                exception.printStackTrace()
            }
        }
    }
}
