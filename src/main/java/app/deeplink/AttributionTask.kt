package app.deeplink

import config.UriConfig

/** Sends the attribution request, on the thread it runs on, and reports the deferred link to callback. */
class AttributionTask(
    private val uriConfig: UriConfig,
    private val request: AttributionRequest,
    private val aid: String?,
    private val callback: ResultCallback
) : Runnable {

    override fun run() {
        (DeepLinkService(uriConfig).sendAttribution(request, aid ?: "") ?: ApiResponse.error()).deliverTo(callback)
    }
}
