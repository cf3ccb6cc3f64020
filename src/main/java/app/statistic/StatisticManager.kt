/*
 * Writes every event as a log line of the form "category: event", with any params map appended as
 * text. The download and install helpers fold their argument into the event name.
 */
package app.statistic

import logging.Logger

/**
 * 事件统计：没有统计SDK，事件写入日志
 */
object StatisticManager {

    private const val TAG = "Statistic"

    /**
     * Returns the object itself, for callers written against an instance accessor.
     */
    val instance: StatisticManager
        get() = this

    fun recordEvent(event: String, category: String) {
        Logger.i(TAG, "$category: $event")
    }

    fun recordEventObject(event: String, params: Map<String, String>, category: String) {
        Logger.i(TAG, "$category: $event $params")
    }

    fun onDownloadStart(url: String?) {
        recordEvent("download_start $url", "download")
    }

    fun onDownloadFinish(packageName: String?) {
        recordEvent("download_finish $packageName", "download")
    }

    fun onInstallFinished(packageName: String?) {
        recordEvent("install_finish $packageName", "install")
    }
}
