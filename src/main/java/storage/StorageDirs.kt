/*
 * Returns named subfolders, preferring app-specific external storage and falling back to internal
 * storage when external storage is unavailable.
 */
package storage

import android.content.Context
import java.io.File

/**
 * 下载、升级包与缓存目录：外部私有目录可用时放在那里，否则放在内部目录；返回前创建
 */
object StorageDirs {

    fun downloadDir(context: Context): File = dir(context.getExternalFilesDir(null) ?: context.filesDir, "download")

    fun updateDir(context: Context): File = dir(context.getExternalFilesDir(null) ?: context.filesDir, "update")

    fun cacheDir(context: Context): File = dir(context.externalCacheDir ?: context.cacheDir, "apk")

    /**
     * mkdirs runs on every call and its result is ignored, so the File is returned either way.
     */
    private fun dir(parent: File, name: String): File = File(parent, name).also { it.mkdirs() }
}
