package app.deeplink

import com.bytedance.bdtracker.AttributionData

interface DeepLinkApi {

    /** The direct link stored under token. */
    fun fetchAttribution(token: String, aid: String, bdDid: String): ApiResponse<DeepLinkModel>?

    /** The deferred link (attribution) of this install. */
    fun sendAttribution(params: AttributionRequest, aid: String): ApiResponse<AttributionData>?
}
