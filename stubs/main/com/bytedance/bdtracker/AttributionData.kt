// Stand-in for the bytedance AppLog analytics SDK: the attribution answer for a deferred deep link.
package com.bytedance.bdtracker

import app.deeplink.ModelParser
import org.json.JSONObject

class AttributionData : ModelParser() {

    private var json = JSONObject()

    /** True on the first launch after install, until the link has been handed on. */
    var isFirstLaunch: Boolean
        get() = json.optBoolean("is_first_launch")
        set(value) {
            json.put("is_first_launch", value)
        }

    /** True when the install was matched to a link. */
    val isAttributed: Boolean
        get() = json.optBoolean("is_attributed")

    override fun fromJson(json: JSONObject) {
        this.json = json
    }

    override fun toJson(): JSONObject = JSONObject(json.toString())

    fun linkData(): Map<String, String> = json.keys().asSequence().associateWith { json.optString(it) }
}
