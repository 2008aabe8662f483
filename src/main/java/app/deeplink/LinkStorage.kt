package app.deeplink

import android.content.SharedPreferences

/** Where the deep-link state (iid, app_cache, deep_link, deferred_deep_link, alink_oaid) is kept. */
object LinkStorage {
    var preferences: SharedPreferences? = null
}
