/*
 * Central entry point for app downloads. It keeps an in-memory map of tasks, persists them through
 * DownloadRepository, announces state changes through DeliveryManager and hands runnable tasks to
 * a DownloadExecutor capped at maxConcurrent. Tasks are reloaded by restore and created from app
 * metadata by the build functions. resumeTask starts them, optionally behind a mobile-data warning
 * dialog, while pauseTask and remove stop or delete them. A separate path, startDownload, fetches
 * one URL into a storage directory and reports through a CallbackDispatcher rather than the task
 * map.
 */
package download

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.applist.InstalledAppTracker
import app.config.ConfigManager
import debug.DebugLog
import app.download.DeliveryManager
import app.download2.CallbackDispatcher
import app.model2.AppEntity
import app.network.CallbackObserver
import app.network.Cancelable
import com.callerix.phone.assistant.common.widget.CommonDialog
import device.ContextUtil
import download.db.DownloadRepository
import model.AppUpdateInfo
import click.DebouncedClickListener
import okhttp3.ResponseBody
import download.model.DownloadTask
import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import com.callerix.phone.common.http.exception.HttpExceptionType as ErrorType
import download.net.DownloadStarter
import download.net.ResponseWriter
import java.io.File
import com.callerix.phone.common.storage.StorageDirType
import storage.StorageDirs

object DownloadManager2 {

    /**
     * Main-looper handler given to every CallbackDispatcher this object creates and exposed
     * through handler.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    val maxConcurrent = 3

    /**
     * Chunks of one task downloaded at once.
     */
    fun getMaxChunkConcurrent(): Int = 3

    val timeoutSeconds = 15

    /**
     * Entries are stored under task.key, while findTask, containsTask and buildTask look them up
     * by URL or package name, so those lookups only hit when they equal the key.
     */
    private val tasks = mutableMapOf<String, DownloadTask>()

    /**
     * Created once when the object is first initialized, with whatever DeliveryManager.listener
     * holds at that moment.
     */
    private val executor = DownloadExecutor(maxConcurrent, DeliveryManager.listener)

    fun containsTask(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        return tasks[url] != null
    }

    fun startDownload(downloadRequest: DownloadRequest): Cancelable {

        val callback = createCallbackWrapper(downloadRequest.callback)

        val context = DebugLog.context
        // The when is used as an expression, so it must be exhaustive over StorageDirType; each
        // value picks its own StorageDirs folder as the target directory.
        val file = when (downloadRequest.storageDirType) {
            StorageDirType.DOWNLOAD -> StorageDirs.downloadDir(context)
            StorageDirType.UPDATE -> StorageDirs.updateDir(context)
            StorageDirType.CACHE -> StorageDirs.cacheDir(context)
        }

        // The observer is both the network subscriber and the Cancelable returned to the caller.
        val downloadObserver = FileDownloadObserver(callback, downloadRequest, file)
        DownloadStarter.start(downloadRequest.url, downloadObserver)
        return downloadObserver
    }

    fun startWithNetworkTip(context: Context?, task: DownloadTask?, checkWifiAndTips: Boolean = true) {

        // The warning dialog appears only when the check is requested, the context is a
        // FragmentActivity, the config enables tips and the device is on mobile data; in every
        // other case the task resumes at once.
        if (checkWifiAndTips
            && context != null
            && context is FragmentActivity
            && ConfigManager.isTipsInNotWifi
            && ContextUtil.isMobileNetwork(context)) {

            val dialog = CommonDialog()
            // Only the positive button resumes; no listener is set for the negative button, so
            // dismissing leaves the task as it was.
            dialog.setPositiveClickListener(ResumeClickListener(task))
            dialog.setContentString("当前网络为运营商网络，继续下载将消耗您的流量。")
            dialog.setPositiveButtonString("继续下载")
            dialog.setNegativeButtonString("取消下载")
            dialog.show(context.supportFragmentManager, "net_tips")

        } else {
            resumeTask(task)
        }
    }

    /**
     * Replaces the map with the persisted tasks. Any task still flagged as downloading gets status
     * 2, the same value pauseTask writes for a paused download.
     */
    fun restore() {
        tasks.clear()
        val list = DownloadRepository.getTasks()
        if (list == null || list.isEmpty()) {
            return
        }
        list.forEach { task ->
            if (task.isDownloading) {
                task.status = 2
            }
            tasks[task.key] = task
        }
    }

    fun hasActiveWork(): Boolean {
        return executor.hasWork()
    }

    val handler: Handler get() = mainHandler

    fun pauseAll() {
        allTasks().forEach { task ->
            pauseTask(task.key)
        }
    }

    /**
     * cancelPending only removes a queued entry from the executor. The task object is marked
     * paused and, if it was downloading, saved with status 2. A stop event is posted unless the
     * task is finished or post is false.
     */
    fun pauseTask(url: String?, post: Boolean = true) {
        val task = findTask(url) ?: return
        executor.cancelPending(task)
        task.isPaused = true
        if (task.isDownloading) {
            task.status = 2
            DownloadRepository.updateTask(task)
        }
        if (!task.isFinished && post) {
            DeliveryManager.postStop(task.key)
        }
    }

    /**
     * The order matters: pause first without posting a stop, cancel the task if asked, and then
     * drop it from the map and the database. The reset is posted last, so listeners see a reset
     * rather than a stop.
     */
    fun remove(url: String?, isCancel: Boolean = true) {

        //删除前先停止下载
        pauseTask(url, post = false)

        if (isCancel) {
            val task = findTask(url)
            task?.cancel()
        }

        removeFromMap(url)

        //删除持久化数据库
        DownloadRepository.deleteTask(url)

        //通知删除
        DeliveryManager.postReset(url)
    }

    fun findTask(url: String?): DownloadTask? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return tasks[url]
    }

    fun allTasks(): List<DownloadTask> {
        return tasks.values.toList()
    }

    fun putTask(task: DownloadTask?) {
        task?.let {
            tasks[it.key] = it
        }
    }

    fun removeFromMap(url: String?) {
        if (url != null) {
            tasks.remove(url)
        }
    }

    /**
     * Sets status 0 before saving. Whatever the repository returns is the object that is
     * un-paused, stored, announced as ready and resumed. If saving returns null, putTask does
     * nothing and executor.resume returns early.
     */
    fun resumeTask(task: DownloadTask?) {
        if (task == null || !task.canResume()) {
            return
        }
        task.status = 0
        val saveTask = DownloadRepository.saveTask(task)
        saveTask?.isPaused = false
        putTask(saveTask)
        DeliveryManager.postReady(saveTask?.key)
        executor.resume(saveTask)
    }

    /**
     * Returns the task already in the map for this package, if any. Otherwise it builds a new one
     * that is not stored, so the caller must put or resume it.
     */
    fun buildTask(info: AppUpdateInfo?): DownloadTask? {

        if (info == null) {
            return null
        }

        val packageName = info.packageName
        if (packageName.isNullOrEmpty()) {
            return null
        }

        val apkUrl = info.apkUrl
        if (apkUrl.isNullOrEmpty()) {
            return null
        }

        var task = findTask(packageName)
        if (task != null) {
            return task
        }

        val fileDir = DownloadTask.getCachePath()

        val fileName = DownloadTask.toApkFileName(packageName)

        val installed = InstalledAppTracker.isPackageInstalled(packageName)

        // The fourth argument is 1 when the package is already installed and 0 otherwise; the
        // eighth starts at 0L.
        task = DownloadTask(packageName,
            info.label,
            info.iconUrl,
            if (installed) 1 else 0,
            fileName,
            fileDir,
            info.fileSize,
            0L,
            info.apkMd5,
            apkUrl,
            info.latestVersionName,
            info.latestVersionCode)

        return task
    }

    /**
     * Same steps as buildTask, reading the fields from AppEntity instead of AppUpdateInfo.
     */
    fun buildTaskFromInfo(info: AppEntity?): DownloadTask? {

        if (info == null) {
            return null
        }

        val packageName = info.appPackageName
        if (packageName.isNullOrEmpty()) {
            return null
        }

        val apkUrl = info.apkDownloadUrl
        if (apkUrl.isNullOrEmpty()) {
            return null
        }

        var task = findTask(packageName)
        if (task != null) {
            return task
        }

        val fileDir = DownloadTask.getCachePath()

        val fileName = DownloadTask.toApkFileName(packageName)

        val installed = InstalledAppTracker.isPackageInstalled(packageName)

        task = DownloadTask(packageName,
            info.appName,
            info.appIconUrl,
            if (installed) 1 else 0,
            fileName,
            fileDir,
            info.apkFileSize,
            0L,
            info.apkFileMd5,
            apkUrl,
            info.appVersionName,
            info.appVersionCode)

        return task
    }

    /**
     * Takes the text after the last slash. For example, a/b/app.apk gives app.apk, a string with
     * no slash is returned whole, and a trailing slash gives an empty name. Null or empty input
     * yields the current time in milliseconds.
     */
    fun fileNameFromUrl(url: String?): String {
        if (url.isNullOrEmpty()) {
            return "${System.currentTimeMillis()}"
        }
        return try {
            url.substring(url.lastIndexOf("/") + 1)
        } catch (e: Exception) {
            "${System.currentTimeMillis()}"
        }
    }

    fun createCallbackWrapper(callback: DownloadCallback?): CallbackDispatcher {
        return CallbackDispatcher(callback, mainHandler)
    }

    class FileDownloadObserver(
        private val dispatcher: CallbackDispatcher,
        private val request: DownloadRequest,
        private val file: File) : CallbackObserver<ResponseBody>() {

        override fun handleError(e: ApiException, errorType: ErrorType) {
            dispatcher.notifyError("download error: $e")
        }

        override fun onNext(responseBody: ResponseBody) {
            // An explicit fileName wins; otherwise the name is derived from the URL.
            val name = request.fileName ?: fileNameFromUrl(request.url)
            ResponseWriter.write(responseBody, name, file, dispatcher)
        }

        override fun onStart() {
            dispatcher.notifyStart()
        }

    }

    /**
     * Debounced positive-button handler that resumes the captured task, which may be null.
     */
    class ResumeClickListener(private val task: DownloadTask?) : DebouncedClickListener() {

        override fun onClick(v: View?) {
            resumeTask(task)
        }
    }

}
