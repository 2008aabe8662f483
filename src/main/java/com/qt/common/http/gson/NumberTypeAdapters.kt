/*
 * Provides Gson adapters for Int, Long, Float and Double that accept a number or a numeric string,
 * and read null or unparsable text as zero.
 */
package com.qt.common.http.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a number, or a string holding one; null, an empty string or other text reads as zero. */
abstract class NumberTypeAdapter<T : Number>(private val parse: (String) -> T?, private val zero: T) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): T {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return zero
        }
        // nextString also reads a number token as text, so both forms go through one parse.
        return parse(reader.nextString().trim()) ?: zero
    }
}

/**
 * Int and Long fall back to parsing as a double and truncating, so "12.7" reads as 12.
 */
class IntTypeAdapter : NumberTypeAdapter<Int>({ it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }, 0)

class LongTypeAdapter : NumberTypeAdapter<Long>({ it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }, 0L)

class FloatTypeAdapter : NumberTypeAdapter<Float>({ it.toFloatOrNull() }, 0f)

class DoubleTypeAdapter : NumberTypeAdapter<Double>({ it.toDoubleOrNull() }, 0.0)
