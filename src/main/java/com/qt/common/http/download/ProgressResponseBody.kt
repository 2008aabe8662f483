package com.qt.common.http.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

/** The response body as it streams in; FileSaver counts the bytes it reads from it. */
class ProgressResponseBody(private val body: ResponseBody) : ResponseBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = body.source()
}
