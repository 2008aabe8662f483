/*
 * Builds a Gson instance whose primitive numeric fields are read and written by custom adapters
 * instead of Gson's defaults.
 */
package com.qt.common.http.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {

    /**
     * 构建GSON
     */
    fun buildGson(): Gson {
        // Only the primitive types are registered, so boxed Integer, Long, Float and Double keep
        // Gson's default handling.
        return GsonBuilder().registerTypeAdapter(
            Int::class.javaPrimitiveType,
            IntTypeAdapter()
        ).registerTypeAdapter(
            Long::class.javaPrimitiveType,
            LongTypeAdapter()
        ).registerTypeAdapter(
            Float::class.javaPrimitiveType,
            FloatTypeAdapter()
        ).registerTypeAdapter(
            Double::class.javaPrimitiveType,
            DoubleTypeAdapter()
        ).create()
    }

}
