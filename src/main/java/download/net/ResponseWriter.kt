/*
 * Copies a response body into dir/fileName in 8 KiB reads and reports progress after each read,
 * then completion with the file. Any failure deletes the partial file and reports the exception
 * message instead.
 */
package download.net

import app.download2.CallbackDispatcher
import device.IoUtils
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

/**
 * 把响应体写入 dir/fileName（已有的同名文件被覆盖），经 dispatcher 报告进度、完成或失败
 */
object ResponseWriter {

    fun write(body: ResponseBody, fileName: String, dir: File, dispatcher: CallbackDispatcher) {
        val file = File(dir, fileName)
        try {
            dir.mkdirs()
            // OkHttp gives -1 when the server sends no length, and that value is passed to
            // notifyProgress unchanged.
            val total = body.contentLength()
            var written = 0L
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var read: Int
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                        written += read
                        dispatcher.notifyProgress(written, total)
                    }
                }
            }
            // Runs only after both streams are closed, so the file is fully written when listeners
            // see it.
            dispatcher.notifyComplete(file)
        } catch (throwable: Throwable) {
            file.delete()
            dispatcher.notifyError(throwable.message)
        } finally {
            // The body is closed on every path, including failures before streaming starts.
            IoUtils.closeQuietly(body)
        }
    }
}
