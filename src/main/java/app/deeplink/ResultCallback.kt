/*
 * Receives either an error status with its message, or a parsed model.
 */
package app.deeplink

interface ResultCallback {

    fun onError(statusCode: Int, message: String)

    fun onSuccess(parser: ModelParser)
}
