/*
 * Forwards download events to an optional DownloadCallback, posting each call to the Handler when
 * one is given and otherwise calling the listener directly on the caller's thread. Progress events
 * are throttled. Handler.post returns a non-null Boolean, so each elvis branch runs only when
 * handler is null.
 */
package app.download2

import android.os.Handler
import download.DownloadCallback
import java.io.File

/**
 * 任务级回调分发器，有 Handler 时统一经 Handler 调度
 */
class CallbackDispatcher(
    private val listener: DownloadCallback?,
    private val handler: Handler?
) {
    private var lastProgressTime = 0L
    fun notifyStart() {
        handler?.post { listener?.onStart() } ?: listener?.onStart()
    }

    fun notifyProgress(downloaded: Long, total: Long) {
        val currentTime = System.currentTimeMillis()
        // Drops progress within 900 ms of the last one sent; e.g. calls at 1000, 1500 and 1950 ms
        // deliver only the first and last.
        if (currentTime - lastProgressTime >= 900) {
            lastProgressTime = currentTime
            handler?.post { listener?.onProgress(downloaded, total) } ?: listener?.onProgress(
                downloaded,
                total
            )
        }
    }

    fun notifyComplete(downloadFile: File) {
        handler?.post { listener?.onSuccess(downloadFile) } ?: listener?.onSuccess(downloadFile)
    }

    fun notifyError(msg: String?) {
        handler?.post { listener?.onError(msg) } ?: listener?.onError(msg)
    }

    fun notifyStop() {
        handler?.post { listener?.onStop() } ?: listener?.onStop()
    }
}
