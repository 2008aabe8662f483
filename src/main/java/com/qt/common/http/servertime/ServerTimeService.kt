/*
 * Declares a Retrofit endpoint that posts form fields and returns a ServerTime as an Observable,
 * and hands every caller one lazily built implementation through getService.
 */
package com.qt.common.http.servertime

import com.qt.common.http.RetrofitFactory
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ServerTimeService {

    @FormUrlEncoded
    @POST("http://tools.example/api/tools/time")
    fun getServerTime(@FieldMap params: Map<String, String>): Observable<ServerTime>

    companion object {
        @Volatile
        private var mRequestServerTimeService: ServerTimeService? = null

        // 双重检查锁，懒加载创建接口实例
        fun getService(): ServerTimeService {
            // The second null check inside the lock stops two racing threads from each creating an
            // instance, and @Volatile lets other threads see the stored one.
            return mRequestServerTimeService ?: synchronized(this) {
                mRequestServerTimeService
                    ?: RetrofitFactory.create(ServerTimeService::class.java).also { mRequestServerTimeService = it }
            }
        }
    }

}
