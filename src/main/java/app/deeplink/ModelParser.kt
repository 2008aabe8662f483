package app.deeplink

import org.json.JSONObject

/** A model that reads itself from JSON and writes itself back. */
abstract class ModelParser {

    abstract fun fromJson(json: JSONObject)

    abstract fun toJson(): JSONObject

    companion object {
        /** A new clazz read from json; null for a null clazz. */
        @JvmStatic
        fun <T : ModelParser?> parse(json: JSONObject, clazz: Class<T>?): T? =
            clazz?.getDeclaredConstructor()?.newInstance()?.also { it?.fromJson(json) }
    }
}
