/*
 * Download lifecycle listener whose methods all default to no-ops, so implementers override only
 * the events they need.
 */
package download

import java.io.File

interface DownloadCallback {

    fun onStart() {}

    fun onProgress(downloaded: Long, totalBytes: Long) {}

    fun onSuccess(downloadFile: File) {}

    fun onError(message: String?) {}

    fun onStop() {}

    fun onCancel() {}

    fun onFinish() {}
}
