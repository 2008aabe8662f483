package com.qt.common.http

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Observer of one request that can be canceled. A failure arrives as onError(code, message): the
 * HTTP status for an error response, -1 for any other failure.
 */
abstract class DownloadCallback<T> : Observer<T>, Cancelable {

    private var disposable: Disposable? = null

    @Volatile
    private var canceled = false

    abstract fun onError(code: Int, message: String?)

    override fun onSubscribe(d: Disposable) {
        disposable = d
        if (canceled) {
            d.dispose()
        }
    }

    override fun onError(e: Throwable) {
        onError((e as? HttpException)?.code() ?: -1, e.message)
    }

    override fun onComplete() {
    }

    override fun cancel() {
        canceled = true
        disposable?.dispose()
    }

    override fun isCanceled(): Boolean = canceled
}
