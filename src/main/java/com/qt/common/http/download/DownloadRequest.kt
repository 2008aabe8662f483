package com.qt.common.http.download

import com.qt.common.storage.StorageDirType

/** A file to fetch from url and save as fileName (null: the URL's last part) in the storage folder. */
class DownloadRequest @JvmOverloads constructor(
    val url: String?,
    val fileName: String?,
    val callback: DownloadListener?,
    val storageDirType: StorageDirType = StorageDirType.DOWNLOAD
)
