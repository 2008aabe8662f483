/*
 * Parses nullable strings into Double, Float, Int or Long, returning the caller's default (zero
 * unless given) when the string is null or does not parse as that type; each method stands alone
 * with no shared state.
 */
package com.elvedex.views.util

import kotlin.jvm.JvmStatic

/**
 * 安全的数字解析工具：
 * - 提供一致的默认值行为
 *
 * 说明：所有解析都先判空再转换，统一默认值，避免到处写重复逻辑。
 */
object NumberParser {

    /**
     * 安全解析字符串为 Double：
     * - 若为空或解析失败，返回传入的默认值（默认 0.0）
     */
    @JvmStatic
    fun parseDoubleOr(value: String?, defaultValue: Double = 0.0): Double {
        return value?.toDoubleOrNull() ?: defaultValue
    }

    @JvmStatic
    fun parseFloatOr(value: String?, defaultValue: Float = 0f): Float {
        return value?.toFloatOrNull() ?: defaultValue
    }

    @JvmStatic
    fun parseDoubleAsInt(value: String?, defaultValue: Int = 0): Int {
        val d = value?.toDoubleOrNull() ?: return defaultValue
        // Truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3; NaN gives 0 and
        // out-of-range values clamp to Int bounds.
        return d.toInt()
    }

    @JvmStatic
    fun parseIntOr(value: String?, defaultValue: Int = 0): Int {
        // Unlike parseDoubleAsInt, "3.5" fails here and returns the default.
        return value?.toIntOrNull() ?: defaultValue
    }

    @JvmStatic
    fun parseLongOr(value: String?, defaultValue: Long = 0L): Long {
        return value?.toLongOrNull() ?: defaultValue
    }
}
