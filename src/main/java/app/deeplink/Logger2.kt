/*
 * Writes a debug log line under tag ALink, with an optional throwable.
 */
package app.deeplink

import android.util.Log

object Logger2 {

    @JvmStatic
    fun log(message: String, error: Throwable?) {
        Log.d("ALink", message, error)
    }
}
