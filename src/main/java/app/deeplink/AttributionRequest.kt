/*
 * Collects the device and install identifiers for an attribution call. toJson writes them as one
 * flat JSON object with snake_case keys, and toString returns that JSON text.
 */
package app.deeplink

import org.json.JSONObject

/** What a deferred-link (attribution) request sends about the device and the install. */
class AttributionRequest {
    var aid: String? = null
    var platform: String? = null
    var deviceId: String? = null
    var did: String? = null
    var iid: String? = null
    var adsId: String? = null
    var openudid: String? = null
    var udid: String? = null
    var oaid: String? = null
    var googleAid: String? = null
    var ip: String? = null
    var userAgent: String? = null
    var deviceModel: String? = null
    var osVersion: String? = null
    var appId: String? = null
    var isAppCacheFlag = false
    var versionName: String? = null
    var channel: String? = null

    /**
     * JSONObject.put with a null value removes the key, so only the fields that were set are sent;
     * app_cache is always written, as a boolean.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("aid", aid).put("platform", platform).put("device_id", deviceId).put("bd_did", did)
        .put("install_id", iid).put("ads_id", adsId).put("openudid", openudid).put("udid", udid)
        .put("oaid", oaid).put("google_aid", googleAid).put("ip", ip).put("user_agent", userAgent)
        .put("device_model", deviceModel).put("os_version", osVersion).put("app_id", appId)
        .put("app_cache", isAppCacheFlag).put("version_name", versionName).put("channel", channel)

    override fun toString(): String = toJson().toString()
}
