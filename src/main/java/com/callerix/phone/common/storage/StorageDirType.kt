/*
 * Enumerates the three kinds of storage directory: download, update and cache.
 */
package com.callerix.phone.common.storage

/**
 * 存储目录类型。
 */
enum class StorageDirType {
    DOWNLOAD,
    UPDATE,
    CACHE
}
