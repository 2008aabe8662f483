package app.deeplink

import org.json.JSONObject

/** A service answer {"code": 0, "message": "...", "data": {...}}; code 0 with data is a success. */
class ApiResponse<T : ModelParser>(val code: Int, val message: String, val data: T?) {

    /** Hands a success's data to callback.onSuccess, anything else to callback.onError. */
    fun deliverTo(callback: ResultCallback) {
        val result = data
        if (code == 0 && result != null) callback.onSuccess(result) else callback.onError(code, message)
    }

    companion object {
        @JvmStatic
        fun <T : ModelParser> error(): ApiResponse<T> = ApiResponse(-1, "no valid response", null)

        @JvmStatic
        fun <T : ModelParser> parse(text: String, clazz: Class<T>): ApiResponse<T> {
            val json = JSONObject(text)
            val data = json.optJSONObject("data")?.let { ModelParser.parse(it, clazz) }
            return ApiResponse(json.optInt("code", -1), json.optString("message"), data)
        }
    }
}
