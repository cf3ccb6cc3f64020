/*
 * Saves and loads one Java-serialized object per key in a "kv" folder under the app's files
 * directory. Both calls are synchronized on the object, so a get here never overlaps a put here.
 */
package storage

import debug.DebugLog
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 对象存储：把可序列化的对象（列表、映射）按键保存到应用私有目录
 */
object KeyValueStore {

    private fun fileOf(key: String) = File(DebugLog.context.filesDir, "kv/$key")

    @Synchronized
    fun put(key: String, value: Any?) {
        val file = fileOf(key)
        // A null value deletes the key's file, so a later get returns null.
        if (value == null) {
            file.delete()
            return
        }
        try {
            file.parentFile?.mkdirs()
            ObjectOutputStream(file.outputStream()).use { it.writeObject(value as Serializable) }
        } catch (e: Exception) {
            if (DebugLog.isDebug()) e.printStackTrace()
        }
    }

    @Synchronized
    fun get(key: String): Any? {
        val file = fileOf(key)
        if (!file.exists()) return null
        return try {
            ObjectInputStream(file.inputStream()).use { it.readObject() }
        } catch (e: Exception) {
            if (DebugLog.isDebug()) e.printStackTrace()
            null
        }
    }
}
