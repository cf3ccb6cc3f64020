/*
 * Runs download tasks with a cap on how many run at once, keeping a first-in-first-out queue of
 * pending tasks and a list of running runnables. enqueue adds a task, and dispatchPending starts
 * queued tasks until the cap is reached. On success, error or stop, a runnable's callback calls
 * finishTask, which frees its slot and dispatches the next pending task. Progress and state are
 * relayed to the optional DeliveryListener, keyed by the runnable's URL.
 */
package download

import logging.Logger
import app.download.DeliveryListener
import app.download2.DownloadTaskRunnable
import java.io.File
import java.util.LinkedList
import download.model.DownloadTask

class DownloadExecutor(
    private val maxConcurrent: Int,
    private val listener: DeliveryListener?
) {

    private val TAG = "DM-VioletDownloadExecutor"

    private val pendingTasks = LinkedList<DownloadTask>()
    private val runningTasks = LinkedList<DownloadTaskRunnable>()

    @Synchronized
    fun enqueue(task: DownloadTask) {
        // Duplicates are dropped: a task that is already queued or already running, by the tasks'
        // equality, is not queued again.
        if (task !in pendingTasks && !isRunning(task)) {
            pendingTasks.addLast(task)
        }
    }

    @Synchronized
    fun dispatchPending() {
        // With a cap of 3 and 5 queued tasks, three start and two stay queued until a slot frees.
        while (runningTasks.size < maxConcurrent && pendingTasks.isNotEmpty()) {
            val task = pendingTasks.removeFirst()
            val run = DownloadTaskRunnable(task)
            runningTasks.addLast(run)
            executeTask(run)
        }
    }

    private fun executeTask(run: DownloadTaskRunnable) {
        Logger.d(TAG, "executeOneDownload -> ${run.url}")

        run.startTask(object : DownloadCallback {

            override fun onStart() {
                listener?.onStart(run.url)
            }

            override fun onProgress(downloaded: Long, total: Long) {
                listener?.onProgress(run.url, downloaded, total)
            }

            override fun onSuccess(downloadFile: File) {
                // The slot is released and the next task dispatched before the listener hears of
                // completion.
                finishTask(run.task)
                listener?.onComplete(run.url, downloadFile)
            }

            override fun onError(message: String?) {
                finishTask(run.task)
                listener?.onError(run.url, message)
            }

            override fun onStop() {
                finishTask(run.task)
                listener?.onStop(run.url)
            }

            override fun onFinish() {
                super.onStop()
            }

            override fun onCancel() {
                // A cancel is reported to the listener as onReady and leaves the runnable in the
                // running list.
                listener?.onReady(run.url)
            }
        })
    }

    @Synchronized
    private fun finishTask(task: DownloadTask) {
        removeRunning(task)
        dispatchPending()
    }

    fun hasWork(): Boolean {
        return pendingTasks.isNotEmpty() || runningTasks.isNotEmpty()
    }

    private fun isRunning(task: DownloadTask) =
        runningTasks.any { it.task == task }

    private fun removeRunning(task: DownloadTask): DownloadTaskRunnable? {
        val run = runningTasks.firstOrNull { it.task == task }
        run?.let { runningTasks.remove(it) }
        return run
    }


    fun resume(task: DownloadTask?) {
        if (task == null || !task.canResume()) {
            return
        }
        enqueue(task)
        dispatchPending()
    }

    fun cancelPending(task: DownloadTask?) {
        if (task == null) {
            return
        }
        pendingTasks.remove(task)
    }
}
