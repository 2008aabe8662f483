/*
 * Keeps a process-wide in-memory map from host to secret string, filled by putSecrets and read by
 * getSecret.
 */
package com.qt.common.http.security

object HostKeyStore {
    private const val EMPTY_VALUE = ""
    private val hostKeyMap: MutableMap<String, String> = mutableMapOf()

    fun getSecret(host: String?): String {
        if (host.isNullOrEmpty()) {
            return EMPTY_VALUE
        }
        // An unknown host gets the same result as a null or empty one, so callers can't tell them
        // apart.
        return hostKeyMap.get(host) ?: EMPTY_VALUE
    }

    fun putSecrets(secretMap: Map<String, String>?) {
        if (secretMap.isNullOrEmpty()) {
            return
        }
        // Entries with an empty key or value are skipped. Later calls overwrite a host's secret
        // without clearing other hosts.
        secretMap.forEach { entry ->
            if (entry.key.isNotEmpty() && entry.value.isNotEmpty()) {
                hostKeyMap[entry.key] = entry.value
            }
        }
    }
}
