package app.deeplink

import org.json.JSONObject

/** The analytics device header: ids and app facts, as JSON. */
class DeviceInfo(val json: JSONObject) {

    val appId: String?
        get() = json.optString("app_id", null)

    fun did(): String = json.optString("bd_did", "")

    fun iid(): String = json.optString("install_id", "")

    fun versionName(): String = json.optString("app_version", "")
}
