/*
 * Decides what one tap on a download button does for an app. It saves a report record first. Then
 * it opens the app when it is installed with no upgrade pending and no unfinished task. Otherwise
 * it starts a new task, pauses a running one, installs or restarts a finished one, or restarts any
 * other.
 */
package download

import android.content.Context
import app.applist.InstalledAppTracker
import app.model2.AppEntity
import app.report.ReportManager
import app.util.InstallPermissionGuide
import device.ActivityNavigator

/**
 * 应用列表与详情页的下载按钮：记下上报来源，然后按任务状态打开、开始、暂停、继续或安装
 */
object DownloadHelper {

    fun startDownload(context: Context, app: AppEntity?, report: String, isDetail: Boolean, isFromCard: Boolean) {
        val packageName = app?.appPackageName
        // Without a package name nothing is recorded or started.
        if (packageName.isNullOrEmpty()) {
            return
        }
        // The record is read back when the download completes and when the package is installed.
        ReportManager.saveReportRecord(app, report, isDetail, 900, isFromCard)

        val task = DownloadManager2.findTask(packageName)
        // An installed app that has an upgrade falls through to the download steps.
        if (InstalledAppTracker.isPackageInstalled(packageName) && !InstalledAppTracker.hasUpgrade(packageName)
            && (task == null || task.isFinished)) {
            ActivityNavigator.openApp(context, packageName)
            return
        }
        if (task == null) {
            DownloadManager2.startWithNetworkTip(context, DownloadManager2.buildTaskFromInfo(app))
            return
        }
        // isDownloading covers both ready (0) and downloading (1), so a tap in either state
        // pauses.
        if (task.isDownloading) {
            DownloadManager2.pauseTask(packageName)
        } else if (task.isFinished) {
            val file = task.file
            if (file != null && file.exists()) {
                InstallPermissionGuide.installApk(file)
            } else {
                // The downloaded file is gone: start over
                task.reset()
                DownloadManager2.startWithNetworkTip(context, task)
            }
        } else {
            // Any other status, such as stopped (2) or failed (4), is passed back to
            // startWithNetworkTip.
            DownloadManager2.startWithNetworkTip(context, task)
        }
    }
}
