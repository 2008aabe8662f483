/*
 * Declares the callbacks of a download: progress as current against total, the saved file, an
 * error text and an optional completion. A companion factory wraps a listener so that each
 * callback is posted to a handler's thread rather than run on the caller's.
 */
package com.qt.common.http.download

import android.os.Handler
import java.io.File

interface DownloadListener {

    fun onProgress(current: Long, total: Long)

    fun onSuccess(downloadFile: File)

    fun onError(errorMessage: String?)

    fun onComplete() {
    }

    companion object {
        /** A listener that hands each call on to callback on the handler's thread. */
        operator fun invoke(handler: Handler, callback: DownloadListener?): DownloadListener = object : DownloadListener {
            override fun onProgress(current: Long, total: Long) {
                // If callback is null, each posted call does nothing.
                handler.post { callback?.onProgress(current, total) }
            }

            override fun onSuccess(downloadFile: File) {
                handler.post { callback?.onSuccess(downloadFile) }
            }

            override fun onError(errorMessage: String?) {
                handler.post { callback?.onError(errorMessage) }
            }

            override fun onComplete() {
                handler.post { callback?.onComplete() }
            }
        }
    }
}
