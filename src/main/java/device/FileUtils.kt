/*
 * Deletes files or whole directories and computes MD5 digests of files and of strings. Both digest
 * paths share hex, which writes each byte as two lower-case hex digits, so a digest is always 32
 * characters.
 */
package device

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * 文件删除与 MD5 校验
 */
object FileUtils {

    fun delete(file: File?): Boolean {
        if (file == null || !file.exists()) return false
        // A directory is removed with its contents, and the result is false if any part could not
        // be deleted.
        return if (file.isDirectory) file.deleteRecursively() else file.delete()
    }

    /**
     * MD5 of the file at path, in lower-case hex; null when it can't be read.
     */
    fun md5(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        return runCatching {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(path).use { input ->
                val buffer = ByteArray(8 * 1024)
                var read: Int
                // Reads 8 KiB at a time, so a large file is hashed without being loaded whole.
                while (input.read(buffer).also { read = it } != -1) {
                    digest.update(buffer, 0, read)
                }
            }
            hex(digest.digest())
        }.getOrNull()
    }

    /**
     * MD5 of the text's UTF-8 bytes, in lower-case hex; a null text counts as empty.
     */
    fun md5Of(text: String?): String =
        hex(MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8)))

    /**
     * "%02x" formats a Byte as unsigned, so -1 becomes "ff" rather than a negative number.
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
