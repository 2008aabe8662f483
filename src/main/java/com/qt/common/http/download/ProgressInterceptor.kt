/*
 * OkHttp interceptor that rebuilds each response with its body wrapped in a ProgressResponseBody;
 * a missing body stays null.
 */
package com.qt.common.http.download

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse: Response = chain.proceed(chain.request())
        return originalResponse.newBuilder()
            .body(originalResponse.body()?.let { ProgressResponseBody(it) })
            .build()
    }
}
