package app.deeplink

import org.json.JSONObject

/** A direct (re-engagement) link's data as the deep-link service answers it, with its token. */
class DeepLinkModel : ModelParser() {

    private var json = JSONObject()

    val token: String?
        get() = json.optString("token", null)

    fun updateToken(token: String?) {
        json.put("token", token)
    }

    override fun fromJson(json: JSONObject) {
        this.json = json
    }

    override fun toJson(): JSONObject = JSONObject(json.toString())

    /** The link's fields, without the storage's expire_ts. */
    fun linkData(): Map<String, String> =
        json.keys().asSequence().filter { it != "expire_ts" }.associateWith { json.optString(it) }
}
