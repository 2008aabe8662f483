/*
 * Makes the two DeepLinkApi network calls through NetworkClient. fetchAttribution puts token, aid
 * and bd_did in the query string with no body and a timeout argument of 1000. sendAttribution
 * compresses the request's JSON, sends it as the body with aid in the query and passes 2000. Both
 * choose headers from AppLog.getEncryptAndCompress. Both return ApiResponse.error() for a null or
 * empty reply, and null when parsing throws JSONException.
 */
package app.deeplink

import com.bytedance.applog.AppLog
import com.bytedance.bdtracker.AttributionData
import config.UriConfig
import java.util.HashMap
import org.json.JSONException

class DeepLinkService(private val uriConfig: UriConfig) : DeepLinkApi {
    override fun fetchAttribution(token: String, aid: String, bdDid: String): ApiResponse<DeepLinkModel>? {
        var response: ApiResponse<DeepLinkModel>? = null
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        // This content type is set even when compression is off, unlike in sendAttribution.
        headers["Content-Type"] = "application/octet-stream;tt-data=a"
        if (AppLog.getEncryptAndCompress()) {
            headers["Content-Encoding"] = "gzip"
        }
        val url = (uriConfig.deepLinkUrl() + "?token=" + token
                + "&aid=" + aid + "&bd_did=" + bdDid)
        var res: String? = null
        try {
            // Any exception is printed and handled like an empty reply, which gives an error
            // response.
            res = NetworkClient.send(0, url, headers, null, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (res == null || res.isEmpty()) {
            return ApiResponse.error()
        }
        try {
            // If parsing throws, response stays null, so callers get null rather than
            // ApiResponse.error().
            response = ApiResponse.parse(res, DeepLinkModel::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return response
    }

    override fun sendAttribution(
        params: AttributionRequest,
        aid: String
    ): ApiResponse<AttributionData>? {
        var response: ApiResponse<AttributionData>? = null
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        if (AppLog.getEncryptAndCompress()) {
            // Only the headers depend on the flag; the body is compressed by Compressor either
            // way.
            headers["Content-Type"] = "application/octet-stream;tt-data=a"
            headers["Content-Encoding"] = "gzip"
        } else {
            headers["Content-Type"] = "application/json; encoding=utf-8"
        }
        val body = params.toJson()
        var res: String? = null
        try {
            res = NetworkClient.send(
                1,
                uriConfig.attributionUrl() + "?aid=" + aid,
                headers,
                Compressor.compress(body.toString()),
                2000
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failed send and an empty body both end up here.
        if (res == null || res.isEmpty()) {
            return ApiResponse.error()
        }
        try {
            response = ApiResponse.parse(res, AttributionData::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return response
    }
}
