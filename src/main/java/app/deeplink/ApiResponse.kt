package app.deeplink

import org.json.JSONObject

/** A service answer {"code": 0, "message": "...", "data": {...}}; code 0 with data is a success. */
class ApiResponse<T : ModelParser>(val code: Int, val message: String, val data: T?) {

    val isSuccess: Boolean
        get() = code == 0 && data != null

    companion object {
        @JvmStatic
        fun <T : ModelParser> error(): ApiResponse<T> = ApiResponse(-1, "no response", null)

        @JvmStatic
        fun <T : ModelParser> parse(text: String, clazz: Class<T>): ApiResponse<T> {
            val json = JSONObject(text)
            val data = json.optJSONObject("data")?.let { ModelParser.parse(it, clazz) }
            return ApiResponse(json.optInt("code", -1), json.optString("message"), data)
        }
    }
}
