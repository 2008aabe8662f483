package com.qt.common.http.interceptor

import com.qt.common.http.CommonParams
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the common device and app parameters, and the app's user agent, as headers. When the
 * system property "api.base" is set (as for RPCApiFactory), the services' absolute hosts are
 * replaced by that server.
 */
class CommonHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        System.getProperty("api.base")?.let { HttpUrl.get(it) }?.let { base ->
            builder.url(chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build())
        }
        CommonParams.getCommonParams().forEach { (name, value) -> builder.header(name, value) }
        CommonParams.getUserAgent()?.let { builder.header("User-Agent", it) }
        return chain.proceed(builder.build())
    }
}
