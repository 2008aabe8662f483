/*
 * Provides Retrofit converter factories: raw bytes for ByteArray results, text for String results
 * and bodies, and a wrapper that forwards every type to a given factory. Each typed factory
 * returns null for any other type, which lets Retrofit move on to the next registered factory, so
 * the order in which they are added decides which one claims a type.
 */
package com.qt.common.http.converter

import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** Reads a ByteArray result as the body's raw bytes. */
class RawConverterFactory : Converter.Factory() {
    /**
     * Matches only the exact ByteArray class, and bytes() reads the whole body into memory at
     * once.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == ByteArray::class.java) Converter<ResponseBody, ByteArray> { it.bytes() } else null
}

/** Reads a String result as the body's text, and sends a String body as plain text. */
class StringConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null

    /**
     * A String body is sent as UTF-8 plain text, and every other type falls through to later
     * factories.
     */
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody>? =
        if (type == String::class.java) Converter<String, RequestBody> { RequestBody.create(MediaType.get("text/plain; charset=UTF-8"), it) } else null
}

/** Hands every type on to the wrapped Gson factory. */
class GsonConverterWrapper(private val factory: Converter.Factory) : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        factory.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody>? =
        factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
