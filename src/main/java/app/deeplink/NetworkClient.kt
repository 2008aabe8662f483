/*
 * Makes one blocking HTTP request through HttpURLConnection and returns the response body as text.
 */
package app.deeplink

import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

object NetworkClient {

    /** Sends the request (method 0 GET, 1 POST) and returns the answer's text, or null for an HTTP error status. */
    @JvmStatic
    fun send(method: Int, url: String, headers: Map<String, String>, body: ByteArray?, timeoutMillis: Int): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Any method value other than 1 is sent as GET.
            connection.requestMethod = if (method == 1) "POST" else "GET"
            connection.connectTimeout = timeoutMillis
            connection.readTimeout = timeoutMillis
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            // For a non-2xx status, the method returns null before reading, so callers never see
            // an error body.
            if (connection.responseCode !in 200..299) {
                return null
            }
            // The body is gunzipped only when the server marks it gzip; readText then decodes it
            // as UTF-8.
            val input = if ("gzip".equals(connection.contentEncoding, true)) GZIPInputStream(connection.inputStream) else connection.inputStream
            return input.bufferedReader().use { it.readText() }
        } finally {
            // Runs on every path, including the early return and any thrown exception.
            connection.disconnect()
        }
    }
}
