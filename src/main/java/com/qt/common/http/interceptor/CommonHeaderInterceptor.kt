package com.qt.common.http.interceptor

import com.qt.common.http.CommonParams
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the common device and app parameters, and the app's user agent, as headers. */
class CommonHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        CommonParams.getCommonParams().forEach { (name, value) -> builder.header(name, value) }
        CommonParams.getUserAgent()?.let { builder.header("User-Agent", it) }
        return chain.proceed(builder.build())
    }
}
