package com.qt.common.utils

import com.qt.common.http.download.FileSaver
import java.io.File

object FileUtils {

    /** Deletes the file, or the folder with all it holds. */
    fun delete(file: File?): Boolean = file?.deleteRecursively() ?: false

    /** Renames the file to newName in its own folder. */
    fun moveFile(file: File, newName: String): Boolean = file.renameTo(File(file.parentFile, newName))

    /** The name, within the download folder, that a download of url is saved under. */
    fun getDownloadFilePath(url: String?): String = FileSaver.getFileName(url)
}
