/*
 * Routes download lifecycle events, keyed by package name, to the DownloadCallback objects
 * registered for that package. The single DeliveryListener held in callback receives each event.
 * It forwards the event only while DownloadManager2 still holds a task for the package, then posts
 * app-wide bus events; completion also installs the file and records statistics and a report. The
 * postReady, postReset and postStop methods queue the same dispatches onto
 * DownloadManager2.handler rather than running them at once. Each dispatch iterates a copy of the
 * package's list, so a callback may register or unregister during delivery.
 */
package app.download

import com.callerix.phone.assistant.eventbus.BusEventAppDownloading
import com.callerix.phone.assistant.eventbus.BusEventAppDownloadTip
import app.report.ReportManager
import app.statistic.StatisticManager
import app.util.InstallPermissionGuide
import download.DownloadCallback
import download.DownloadManager2
import logging.Logger
import event.EventBus
import java.io.File

object DeliveryManager {
    /**
     * Maps a package name to its registered callbacks. Lists are created on first registration and
     * are never removed from the map, even once emptied by removeListener.
     */
    val listeners = hashMapOf<String, ArrayList<DownloadCallback>>()

    /**
     * Null or empty arguments are ignored. A callback already registered for the package is not
     * added twice, though the same callback may sit under several packages.
     */
    fun addListener(packageName: String?, downloadCallback: DownloadCallback?) {
        if (packageName.isNullOrEmpty() || downloadCallback == null) {
            return
        }
        val arr = (listeners[packageName] ?: arrayListOf()).also {
            if (it.contains(downloadCallback)) {
                // This returns from addListener itself, not just the lambda, so the put below is
                // skipped for a duplicate.
                return
            }
            it.add(downloadCallback)
        }
        // The put matters only for a newly created list; an existing list is already the stored
        // instance.
        listeners[packageName] = arr
    }


    /**
     * When reached from postReady, this runs on whatever thread services DownloadManager2.handler.
     */
    private fun runReadyOnMain(packageName:String?) {
        dispatchOnReady(packageName)
    }


    private fun runResetOnMain(packageName:String?) {
        dispatchOnReset(packageName)
    }

    private fun runStopOnMain(packageName:String?) {
        dispatchOnStop(packageName)
    }

    /**
     * Returns the same listener object on every access, so events from any source funnel through
     * one dispatch path.
     */
    val listener: DeliveryListener
        get() {
            return callback
        }


    /**
     * The download-state bus events and the post-completion work run whether or not a task is
     * still tracked; only the per-package callbacks depend on containsTask. onStart posts
     * BusEventAppDownloading(true) only when a task exists.
     */
    private val callback = object : DeliveryListener {
        override fun onComplete(packageName:String,file: File) {
            if (DownloadManager2.containsTask(packageName)) {
                dispatchOnComplete(packageName, file)
            }
            EventBus.post(BusEventAppDownloadTip(true))
            EventBus.post(BusEventAppDownloading(false))
            // Installation, statistics and reporting also run when containsTask is false, so they
            // do not depend on any callback being registered.
            installDownloadFile(packageName,file)
            StatisticManager.onDownloadFinish(packageName)
            ReportManager.reportDownloadStatus(packageName)
        }

        override fun onError(packageName:String,error: String?) {
            if (DownloadManager2.containsTask(packageName)) {
                dispatchOnError(packageName, error)
            }
            EventBus.post(BusEventAppDownloading(false))
        }

        override fun onProgress(packageName:String,progress: Long, entity: Long) {
            if (DownloadManager2.containsTask(packageName)) {
                dispatchOnProgress(packageName, progress, entity)
            }
        }

        override fun onReady(packageName: String) {
            if (DownloadManager2.containsTask(packageName)) {
                dispatchOnReady(packageName)
            }
        }

        override fun onStart(packageName: String) {
            if (DownloadManager2.containsTask(packageName)) {
                dispatchOnStart(packageName)
                EventBus.post(BusEventAppDownloading(true))
            }
        }

        override fun onStop(packageName: String) {
            if (DownloadManager2.containsTask(packageName)) {
                dispatchOnStop(packageName)
            }
            EventBus.post(BusEventAppDownloading(false))
        }
    }


    /**
     * Removes the callback from every package's list, since the caller does not name a package;
     * the emptied lists stay in the map.
     */
    fun removeListener(downloadCallback: DownloadCallback?) {
        if (downloadCallback == null || listeners.isEmpty()) {
            return
        }
        listeners.entries.forEach {
            if (it.value.isNotEmpty()) {
                it.value.remove(downloadCallback)
            }
        }
    }

    private fun installDownloadFile(packageName:String?,downloadFile:File){
        InstallPermissionGuide.installApk(downloadFile)
    }

    private fun dispatchOnComplete(packageName:String?,file: File) {
        Logger.d("DM-VioletDeliveryManager","dispatchOnComplete : $packageName: $file")
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        val arr = listeners[packageName] ?: return
        // Iterating a copy keeps a callback that calls addListener or removeListener from causing
        // a ConcurrentModificationException on the live list.
        ArrayList(arr).forEach {
            it.onSuccess(file)
        }
    }

    private fun dispatchOnError(packageName:String?,error: String?) {
        Logger.d("DM-VioletDeliveryManager","dispatchOnError : $packageName error: $error")
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        val arr = listeners[packageName] ?: return
        ArrayList(arr).forEach {
            it.onError(error)
        }
    }

    private fun dispatchOnProgress(packageName:String?,progress: Long, entity: Long) {
        Logger.d("DM-VioletDeliveryManager","dispatchOnProgress : $packageName $progress/$entity")
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        val arr = listeners[packageName] ?: return
        ArrayList(arr).forEach {
            it.onProgress(progress, entity)
        }
    }

    /**
     * A ready event reaches each callback as onCancel.
     */
    private fun dispatchOnReady(packageName:String?) {
        Logger.d("DM-VioletDeliveryManager","dispatchOnReady : $packageName")
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        val arr = listeners[packageName] ?: return
        ArrayList(arr).forEach {
            it.onCancel()
        }
    }

    /**
     * A reset event reaches each callback as onFinish.
     */
    private fun dispatchOnReset(packageName:String?) {
        Logger.d("DM-VioletDeliveryManager","dispatchOnReset : $packageName")
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        val arr = listeners[packageName] ?: return
        ArrayList(arr).forEach {
            it.onFinish()
        }
    }

    private fun dispatchOnStart(packageName:String?) {
        Logger.d("DM-VioletDeliveryManager","dispatchOnStart : $packageName")
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        val arr = listeners[packageName] ?: return
        ArrayList(arr).forEach {
            it.onStart()
        }
    }

    private fun dispatchOnStop(packageName:String?) {
        Logger.d("DM-VioletDeliveryManager","dispatchOnStop : $packageName")
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        val arr = listeners[packageName] ?: return
        ArrayList(arr).forEach {
            it.onStop()
        }
    }

    fun postReady(packageName:String?) {
        // This early check avoids queuing a runnable when nothing is registered. The dispatch
        // checks again when the runnable runs, because the map may change in between.
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        DownloadManager2.handler.post {
            runReadyOnMain(packageName)
        }
    }

    fun postReset(packageName:String?) {
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        DownloadManager2.handler.post {
            runResetOnMain(packageName)
        }
    }

    fun postStop(packageName:String?) {
        if (packageName.isNullOrEmpty() || listeners.isEmpty()) {
            return
        }
        DownloadManager2.handler.post {
            runStopOnMain(packageName)
        }
    }
}
