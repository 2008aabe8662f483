/*
 * OkHttp interceptor that passes requests through unchanged but rethrows any non-IO exception from
 * the chain as an IOException that keeps the original as its cause.
 */
package com.qt.common.http.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 错误拦截器
 *
 */
class ErrorInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: Exception) {
            throw if (e is IOException) e else IOException(e.message, e)
        }
    }
}
