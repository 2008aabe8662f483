package app.deeplink

import org.json.JSONObject

object JsonUtils {

    /** The value at key when it is a clazz, else defValue. */
    @JvmStatic
    fun <T> get(json: JSONObject?, key: String, defValue: T, clazz: Class<T>): T {
        val value = json?.opt(key)
        return if (clazz.isInstance(value)) clazz.cast(value) else defValue
    }
}
