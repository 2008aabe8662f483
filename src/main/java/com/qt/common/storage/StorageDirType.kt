/*
 * Names the storage folder a download is saved into.
 */
package com.qt.common.storage

enum class StorageDirType {
    CACHE, FILES, DOWNLOAD
}
