/*
 * Builds OkHttp clients for API calls: a default one with 30-second connect, read and write
 * timeouts, and a short one with 4-second timeouts. Both install ErrorInterceptor first, then
 * CommonHeaderInterceptor, and add a body-level logger only in debug mode. Each getter builds a
 * new client on every call, so two clients share no connection pool or dispatcher unless the
 * caller keeps one.
 */
package com.qt.common.http

import com.qt.common.CommonConfig
import com.qt.common.http.interceptor.CommonHeaderInterceptor
import com.qt.common.http.interceptor.ErrorInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object OkHttpClientFactory {

    private const val DEFAULT_READ_TIME_OUT_SECOND = 30L
    private const val DEFAULT_WRITE_TIME_OUT_SECOND = 30L
    private const val DEFAULT_CONNECT_TIME_OUT_SECOND = 30L
    private const val DEFAULT_READ_TIME_OUT_SECOND_SHORT = 4L
    private const val DEFAULT_WRITE_TIME_OUT_SECOND_SHORT = 4L
    private const val DEFAULT_CONNECT_TIME_OUT_SECOND_SHORT = 4L

    private fun createDefaultClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECT_TIME_OUT_SECOND, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIME_OUT_SECOND, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIME_OUT_SECOND, TimeUnit.SECONDS)
        // Because it is added first, it wraps the later interceptors: it sees the request before
        // the common headers are added and sees the response last.
        builder.addInterceptor(createSignInterceptor())
        builder.addInterceptor(createCommonHeaderInterceptor())
        if (CommonConfig.isDebugMode) {
            // It is added last, so it logs requests with the common headers already applied.
            builder.addInterceptor(createLoggingInterceptor())
        }
        return builder.build()
    }

    private fun createShortTimeoutClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_READ_TIME_OUT_SECOND_SHORT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_WRITE_TIME_OUT_SECOND_SHORT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_CONNECT_TIME_OUT_SECOND_SHORT, TimeUnit.SECONDS)
        builder.addInterceptor(createSignInterceptor())
        builder.addInterceptor(createCommonHeaderInterceptor())
        if (CommonConfig.isDebugMode) {
            builder.addInterceptor(createLoggingInterceptor())
        }
        return builder.build()
    }

    private fun createCommonHeaderInterceptor(): Interceptor {
        return CommonHeaderInterceptor()
    }


    private fun createLoggingInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        // Both callers invoke this only when debug mode is on, so in practice the level is BODY,
        // which logs full request and response bodies.
        interceptor.level = if (CommonConfig.isDebugMode) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return interceptor
    }

    private fun createSignInterceptor(): Interceptor {
        // This returns an ErrorInterceptor, which both clients install as their first interceptor.
        return ErrorInterceptor()
    }

    /**
     * A new client is built on each call rather than cached.
     */
    fun getDefaultClient(): OkHttpClient {
        return createDefaultClient()
    }

    fun getShortTimeoutClient(): OkHttpClient {
        return createShortTimeoutClient()
    }
}
