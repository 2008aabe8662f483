package app.deeplink

import config.UriConfig

/** Fetches the direct link of token, on the thread it runs on, and reports it to callback. */
class DeepLinkTask(
    private val uriConfig: UriConfig,
    private val token: String,
    private val aid: String?,
    private val did: String?,
    private val callback: ResultCallback
) : Runnable {

    override fun run() {
        (DeepLinkService(uriConfig).fetchAttribution(token, aid ?: "", did ?: "") ?: ApiResponse.error()).deliverTo(callback)
    }
}
