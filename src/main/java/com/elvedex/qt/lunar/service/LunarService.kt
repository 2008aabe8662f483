/*
 * Declares a Retrofit interface that posts form-encoded fields to a lunar info endpoint and emits
 * the parsed LunarResponse as an RxJava Observable. Callers obtain one shared instance from
 * getService(), built by RetrofitFactory, and then call requestLunarInfo.
 */
package com.elvedex.qt.lunar.service

import com.qt.common.http.RetrofitFactory
import io.reactivex.Observable
import model.LunarResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LunarService {

    @FormUrlEncoded
    @POST("http://api.example/api/lunar/info")
    fun requestLunarInfo(@FieldMap params: Map<String, String>): Observable<LunarResponse>


    companion object {
        // Volatile lets the unlocked first read see an instance written inside the synchronized
        // block.
        @Volatile
        private var service: LunarService? = null

        // Creates the service lazily, once, with double-checked locking
        fun getService(): LunarService {
            return service ?: synchronized(this) {
                    service ?: run {
                        val service = RetrofitFactory.create(LunarService::class.java)
                        // The local val shadows the field, so the qualified name is needed to
                        // store it.
                        this.service = service
                        service
                    }
            }
        }
    }

}
