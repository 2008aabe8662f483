/*
 * Null-tolerant indexed lookup: a null list or an out-of-range index gives null.
 */
package util

object ListUtils {
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)
}
