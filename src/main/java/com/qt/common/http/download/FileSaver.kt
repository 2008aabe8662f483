/*
 * Writes a downloaded response body to disk through a temporary file in the target directory, and
 * also builds file names from URLs. Progress, success or failure is reported to an optional
 * listener. Each failure inside the copy ends as one generic error callback.
 */
package com.qt.common.http.download

import com.qt.common.CommonConfig
import com.qt.common.utils.FileUtils
import java.io.File
import java.io.RandomAccessFile
import okhttp3.ResponseBody

object FileSaver {

    private const val BUFFER_SIZE = 1024 * 8

    fun saveFile(
        responseBody: ResponseBody?, name: String?,
        storeFile: File?, listener: DownloadListener?
    ) {
        // If any required input is null, an error is reported and the method returns before any
        // file is created.
        if (responseBody == null || name == null || storeFile == null) {
            listener?.onError("Empty responseBody or storeFile!!")
            return
        }
        var saved = false
        var output: RandomAccessFile? = null
        try {
            val file = File(storeFile, name)
            ensureParentDirectory(file)
            // The body is written to a temp file beside the target, so the target is only replaced
            // after the whole stream has been read.
            val tmpFile = createTempFile(
                "tmp" + file.name,
                directory = file.parentFile
            )

            // OkHttp reports -1 when the length is unknown, so listeners can receive -1 as the
            // total.
            val totalBytes: Long = responseBody.contentLength()
            var totalBytesRead: Long = 0
            val buffer = ByteArray(BUFFER_SIZE)
            // "rwd" mode makes every write of file content reach the storage device synchronously.
            output = RandomAccessFile(tmpFile, "rwd")
            val inputStream = responseBody.byteStream()
            while (true) {
                val bytesRead: Int = inputStream.read(buffer)
                if (bytesRead == -1) {
                    break
                }
                output.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead.toLong()
                // Progress is reported once per read, and each read adds at most 8 KiB.
                listener?.onProgress(totalBytesRead, totalBytes)
            }
            output.close()

            // rename this file
            FileUtils.delete(file)
            FileUtils.moveFile(tmpFile, file.name)
            FileUtils.delete(tmpFile)
            listener?.onSuccess(file)
            saved = true
        } catch (e: Throwable) {
            if (CommonConfig.isDebugMode()) {
                e.printStackTrace()
            }
        } finally {
            // This close covers the failure path; closing again after the earlier close has no
            // effect.
            output?.close()
        }
        // Any throwable in the try block, including one thrown by the listener's own callbacks,
        // ends up here.
        if (!saved) {
            listener?.onError("Save file error!!")
        }
    }

    /**
     * 确认父路径的文件夹存在
     */
    private fun ensureParentDirectory(file: File) {
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
    }

    /**
     * 通过url获取文件名称
     */
    fun getFileName(url: String?): String {
        return if (url != null && url.isNotEmpty()) try {
            url.substring(url.lastIndexOf("/") + 1)
        } catch (e: Exception) {
            System.currentTimeMillis().toString()
        }
        else System.currentTimeMillis().toString()
    }
}
