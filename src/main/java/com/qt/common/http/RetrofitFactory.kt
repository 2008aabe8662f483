/*
 * Holds two Retrofit instances that share the ServerHost base URL and create API service proxies.
 * One uses the default OkHttp client and the other the short-timeout client. Both are built once,
 * when the object is first used, and each gets its own freshly built client.
 */
package com.qt.common.http

import com.qt.common.http.converter.GsonConverterWrapper
import com.qt.common.http.converter.RawConverterFactory
import com.qt.common.http.converter.StringConverterFactory
import com.qt.common.http.gson.GsonProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    /**
     * Retrofit tries converter factories in the order they were added, so the raw and string
     * converters see each type first and Gson handles the rest.
     */
    private val mRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ServerHost.getBaseUrl())
        .client(OkHttpClientFactory.getDefaultClient())
        .addConverterFactory(RawConverterFactory())
        .addConverterFactory(StringConverterFactory())
        .addConverterFactory(GsonConverterWrapper(GsonConverterFactory.create(GsonProvider.buildGson())))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    private val mRetrofitWithShortTimeOut: Retrofit = Retrofit.Builder()
        .baseUrl(ServerHost.getBaseUrl())
        .client(OkHttpClientFactory.getShortTimeoutClient())
        .addConverterFactory(RawConverterFactory())
        .addConverterFactory(StringConverterFactory())
        .addConverterFactory(GsonConverterWrapper(GsonConverterFactory.create(GsonProvider.buildGson())))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Services made here use the client with 30-second timeouts.
     */
    fun <T> create(clazz: Class<out T>): T {
        return mRetrofit.create(clazz)
    }

    /**
     * Services made here give up after 4 seconds of waiting to connect, read or write.
     */
    fun <T> createShortTimeout(clazz: Class<out T>): T {
        return mRetrofitWithShortTimeOut.create(clazz)
    }

}
