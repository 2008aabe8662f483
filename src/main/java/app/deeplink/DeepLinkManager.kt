/*
 * Coordinates direct and deferred deep links. A cold start sends one attribution request, and only
 * after both signals have arrived: step 1 means ids are loaded and step 2 means the activity has
 * launched. onDeepLinked either posts a stored, unexpired link whose token matches or posts a
 * fetch task. Each result is saved as JSON in LinkStorage preferences with an expire_ts, merged
 * into AppLog tracer data and passed to the registered listener. The object's fields hold shared
 * state, and coldStarted flips once, so a deep-link open also stops any later cold-start request.
 */
package app.deeplink

import android.os.Handler
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.bytedance.applog.AppLog
import com.bytedance.bdtracker.AttributionData
import config.UriConfig
import listener.ALinkListener
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

object DeepLinkManager {

    /**
     * Set by step 2 of onColdStart; together with idLoaded it holds back the attribution request
     * until both steps have been seen.
     */
    private var activityLaunched = false

    private var idLoaded = false

    /**
     * getAndSet lets only the first caller past both gates go on; onDeepLinked also sets it, so
     * opening by deep link first cancels the deferred request.
     */
    private val coldStarted = AtomicBoolean(false)

    /**
     * When null, callbacks still store results and merge tracer data, but nothing is delivered.
     */
    private var linkListener: ALinkListener? = null

    /**
     * Returns null when the key is missing, the JSON does not parse or the entry has expired;
     * otherwise the object is turned into clazz by ModelParser.
     */
    private fun <T : ModelParser?> loadStored(key: String?, clazz: Class<T>?): T? {
        val json: String = LinkStorage.preferences?.getString(key, null) ?: return null
        val obj = try {
            JSONObject(json)
        } catch (e: JSONException) {
            return null
        }
        // a non-positive expire_ts never expires
        val expire = obj.optLong("expire_ts", 0L)
        // Example: expire_ts 1000 with the clock at 1500 returns null; the -1 written for deferred
        // links is never treated as expired.
        if (expire > 0 && System.currentTimeMillis() >= expire) return null
        return ModelParser.parse(obj, clazz)
    }

    @MainThread
    fun setALinkListener(listener: ALinkListener?) {
        linkListener = listener
    }

    /**
     * Steps may arrive in either order, and the request goes out on whichever arrives second;
     * other step values change nothing but still run the checks below.
     */
    fun onColdStart(handler: Handler?, config: UriConfig, device: DeviceInfo?, step: Int) {
        when (step) {
            1 -> idLoaded = true
            2 -> {
                mergeTracerData()
                activityLaunched = true
            }
        }
        if (!activityLaunched || !idLoaded) return
        if (coldStarted.getAndSet(true)) return // call once
        // A null result here is final, because coldStarted is already true and no later call
        // retries.
        val request = buildAttributionRequest(device) ?: return
        val lastIid: String? = LinkStorage.preferences?.getString("iid", null)
        // Skipped only when the install id is unchanged and the app_cache marker was already
        // present, so a first run still sends even with a matching iid.
        if (request.iid == lastIid && request.isAppCacheFlag) return
        // Saved before the task runs, so the next cold start compares against this iid whatever
        // the request's outcome.
        LinkStorage.preferences?.edit()?.putString("iid", request.iid)?.apply()
        Logger2.log("ALink:RequestingAttribution,params=" + request + ",requesting to:" + config.attributionUrl(), null)
        // With no handler nothing is sent, yet coldStarted and the iid are already recorded.
        if (handler != null) {
            handler.postDelayed(
                AttributionTask(
                    config, request, AppLog.getAid(),
                    DeferredLinkCallback()
                ), 500
            )
        }
    }

    /**
     * DirectLinkCallback receives the stored link, possibly one with another token, so a failed
     * fetch is reported only when nothing was stored.
     */
    fun onDeepLinked(token: String, uriConfig: UriConfig, handler: Handler?) {
        Logger2.log("ALink:DeepLinked,token=" + token + ",requesting to:" + uriConfig.deepLinkUrl(), null)
        coldStarted.set(true)
        val link: DeepLinkModel? = loadStored("deep_link", DeepLinkModel::class.java)
        if (link == null || link.token != token) {
            if (handler != null) {
                handler.post(
                    DeepLinkTask(uriConfig, token, AppLog.getAid(), AppLog.getDid(), DirectLinkCallback(token, link))
                )
            }
        } else {
            handler?.post(DeepLinkDispatchTask(link))
        }
    }

    /**
     * Returns null for an empty aid, when neither device_id nor did is set, or for an empty
     * channel; a null device yields a request with no fields filled.
     */
    private fun buildAttributionRequest(device: DeviceInfo?): AttributionRequest? {
        if (TextUtils.isEmpty(AppLog.getAid())) return null
        if (device == null) return AttributionRequest()
        val oaId: String?
        val request = AttributionRequest()
        request.aid = AppLog.getAid()
        request.platform = "android"
        if (TextUtils.isEmpty(device.json.optString("device_id", ""))
            && TextUtils.isEmpty(device.did())
        ) return null
        request.deviceId = device.json.optString("device_id", "")
        request.did = device.did()
        request.iid = device.iid()
        request.adsId = ""
        request.openudid = device.json.optString("openudid", "")
        request.udid = device.json.optString("udid", "")
        oaId = LinkStorage.preferences?.getString("alink_oaid", null)
        request.oaid = oaId
        request.googleAid = JsonUtils.get(device.json, "google_aid", "", String::class.java)
        request.ip = localIpAddress
        request.userAgent = JsonUtils.get(device.json, "user_agent", "", String::class.java)
        request.deviceModel = JsonUtils.get(device.json, "device_model", "", String::class.java)
        request.osVersion = JsonUtils.get(device.json, "os_version", "", String::class.java)
        request.appId = device.appId
        // The first build writes the marker and reports false; every later build finds it and
        // reports true.
        val appCache: String? = LinkStorage.preferences?.getString("app_cache", null)
        if (appCache == null || appCache.isEmpty()) {
            LinkStorage.preferences?.edit()?.putString("app_cache", "alink_app_cache")?.apply()
            request.isAppCacheFlag = false
        } else {
            request.isAppCacheFlag = true
        }
        request.versionName = device.versionName()
        val channel: String? = JsonUtils.get(device.json, "channel", "", String::class.java)
        if (channel == null || channel.isEmpty()) return null
        request.channel = channel
        return request
    }

    private val localIpAddress: String
        private get() {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val network = en.nextElement()
                    val enumIpAddress = (network as NetworkInterface).inetAddresses
                    while (enumIpAddress.hasMoreElements()) {
                        val inetAddress = enumIpAddress.nextElement()
                        if (inetAddress is Inet4Address && !inetAddress.isLoopbackAddress) {
                            return inetAddress.hostAddress
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return "0.0.0.0"
        }

    /**
     * Rebuilds the whole tracer object on every call, so keys from a removed or expired model
     * disappear. Example: a stored direct link with utm_source "a" gives re_utm_source "a", and a
     * deferred result with utm_source "b" gives utm_source "b".
     */
    private fun mergeTracerData() {
        val data = JSONObject()
        val windows = listOf("reengagement_window", "reengagement_time")
        val reengagement = setOf(
            "utm_campaign", "utm_source", "utm_medium", "utm_content",
            "utm_term", "tr_shareuser", "tr_admaster", "tr_param1", "tr_param2", "tr_param3", "tr_param4"
        )
        val attribution = setOf(
            "utm_campaign", "utm_source", "utm_medium", "utm_content",
            "utm_term", "tr_shareuser", "tr_admaster", "tr_param1", "tr_param2", "tr_param3", "tr_param4",
            "tr_install_type", "tr_site_id", "tr_site_name", "activation_type", "account_id", "account_name",
            "campaign_id", "campaign_name", "ad_id", "ad_name", "creative_id", "creative_name"
        )
        val reEngagementModel: DeepLinkModel? =
            loadStored("deep_link", DeepLinkModel::class.java)
        val reEngagement: JSONObject? = reEngagementModel?.toJson()
        val attributionModel: AttributionData? =
            loadStored("deferred_deep_link", AttributionData::class.java)
        val attribution2: JSONObject? = attributionModel?.toJson()
        // Empty values are skipped; window keys keep their names, while re-engagement keys get the
        // re_ prefix so they do not collide with attribution keys.
        if (reEngagement != null) {
            for (k in windows) {
                if (reEngagement.optString(k).isNotEmpty()) {
                    data.put(k, reEngagement.get(k))
                }
            }
            for (k in reengagement) {
                if (reEngagement.optString(k).isNotEmpty()) {
                    data.put("re_$k", reEngagement.get(k))
                }
            }
        }
        if (attribution2 != null) {
            for (k in attribution) {
                if (attribution2.optString(k).isNotEmpty()) {
                    data.put(k, attribution2.get(k))
                }
            }
        }
        AppLog.setTracerData(data)
    }

    /**
     * Replays a stored link with the same token without logging an $invoke event.
     */
    class DeepLinkDispatchTask(private val deepLink: DeepLinkModel) : Runnable {
        override fun run() {
            linkListener?.onDirectLink(deepLink.linkData(), null)
        }
    }

    /**
     * The token is stamped onto the fetched model so a later onDeepLinked with the same token
     * reuses the stored copy.
     */
    class DirectLinkCallback(
        private val token: String?,
        private val deepLink: DeepLinkModel?
    ) : ResultCallback {
        @WorkerThread
        override fun onError(statusCode: Int, message: String) {
            // When a link with a different token was stored, the failure is not reported.
            if (deepLink == null) linkListener?.onDirectLink(null, Exception(message))
        }

        override fun onSuccess(parser: ModelParser) {
            val link = parser as DeepLinkModel
            link.updateToken(token)
            val millis = 2592000000L // 30 days
            val obj = link.toJson()
            // Expiry is an absolute timestamp computed at save time and checked later by
            // loadStored.
            obj.put("expire_ts", System.currentTimeMillis() + millis)
            LinkStorage.preferences?.edit()?.putString("deep_link", obj.toString())?.apply()
            // Must come after the preferences write, since mergeTracerData reads the stored
            // entries back.
            mergeTracerData()
            val args = JSONObject()
            args.put("\$link_type", "direct")
            AppLog.onEventV3("\$invoke", args)
            linkListener?.onDirectLink(link.linkData(), null)
        }
    }

    class DeferredLinkCallback : ResultCallback {
        @WorkerThread
        override fun onError(statusCode: Int, message: String) {
            linkListener?.onDeferredLink(null, Exception(message))
        }

        override fun onSuccess(parser: ModelParser) {
            val reporting = parser as AttributionData
            // The flag is read before it is cleared, so the stored copy always says false while
            // this call still knows whether this was the first launch.
            val firstOpen = reporting.isFirstLaunch
            reporting.isFirstLaunch = false
            val obj = reporting.toJson()
            obj.put("expire_ts", -1L)
            LinkStorage.preferences?.edit()?.putString("deferred_deep_link", obj.toString())?.apply()
            mergeTracerData()
            // The listener is called only for an attributed first launch; other successes are
            // stored and merged silently.
            if (reporting.isAttributed && firstOpen) {
                val args = JSONObject()
                args.put("\$link_type", "deferred")
                AppLog.onEventV3("\$invoke", args)
                linkListener?.onDeferredLink(reporting.linkData(), null)
            }
        }
    }
}
