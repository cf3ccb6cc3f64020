/*
 * Checks for a newer build of the app, shows an upgrade dialog, and then installs an APK already
 * on disk or downloads it first. checkUpgrade sends the request through UpgradeClient.
 * handleResponse compares the returned versionCode with the installed one and sets UpgradePolicy's
 * flag. Confirming the dialog leads to installOrDownload, and the download callback checks the
 * file's MD5 before installing. The checking and downloadTask fields make checkUpgrade refuse an
 * overlapping run, and callback.onDone fires once the flow ends on any path. showTips turns on
 * toasts and a loading view for a check the user started.
 */
package app.upgrade

import androidx.fragment.app.FragmentActivity
import com.changliu8.appstore.R
import com.callerix.phone.assistant.common.widget.ToastLoadingView
import com.callerix.phone.assistant.module.upgrade.appself.widget.AppCheckUpgradeDialog
import app.network.Cancelable
import com.callerix.phone.assistant.module.upgrade.appself.objects.AppUpgradeResponse
import app.util.InstallPermissionGuide
import device.DeviceInfo
import device.FileUtils
import device.NumberUtils
import device.ToastUtils
import download.DownloadCallback
import download.DownloadManager2
import download.DownloadRequest
import upgrade.UpgradeClient
import util.resource.ResourceHelper
import com.callerix.phone.common.storage.StorageDirType
import storage.StorageDirs
import java.io.File

class AppUpgradeChecker(private val mFragmentActivity: FragmentActivity) {

    private var progressDialog: ToastLoadingView? = null
    /**
     * Non-null and not canceled while a download runs; cleared to null when that download fails or
     * finishes.
     */
    private var downloadTask: Cancelable? = null
    /**
     * True from sending the check request until its success or failure handler has run.
     */
    private var checking: Boolean = false
    private var showTips:Boolean = false
    private var upgradeDialog: AppCheckUpgradeDialog? = null
    private var callback: UpgradeCheckCallback? = null

    private fun isApkDownloaded(info:AppUpgradeResponse): Boolean {
        val file = getApkFile(info)
        // The comparison ignores case, so a fileMd5 of "ABC…" matches a digest of "abc…".
        // Existence alone is not enough, because a partial or corrupt file would fail the digest.
        return file.exists() && file.isFile && FileUtils.md5(file.absolutePath).equals(info.fileMd5, true)
    }

    private fun handleResponse(response: AppUpgradeResponse?) {
        // A response needs both hasUpdate and isValid to be treated as an update; null, a failed
        // request and an invalid response all take the "no update" branch.
        if (response?.hasUpdate() == true && response.isValid()) {
            //有relate
            if (NumberUtils.toInt(response.versionCode) <= DeviceInfo.getVersionCode(mFragmentActivity)) {
                //relate版本不高于本地
                UpgradePolicy.setNewUpdateFlag(false)
                if (showTips) {
                    ToastUtils.showToastRes(R.string.app_upgrade_current_is_latest_version)
                }
                callback?.onDone()
            } else {
                //true情况
                UpgradePolicy.setNewUpdateFlag(true)
                // The dialog is told whether the APK is already on disk, so that confirming
                // installs it directly instead of downloading again.
                showUpgradeDialog(response, isApkDownloaded(response))
            }
        } else {
            UpgradePolicy.setNewUpdateFlag(false)
            if (showTips) {
                ToastUtils.showToastRes(R.string.app_upgrade_current_is_latest_version)
            }
            callback?.onDone()
        }
    }

    private fun installOrDownload(response: AppUpgradeResponse, hasDownloaded:Boolean) {
        if (hasDownloaded) {
            InstallPermissionGuide.installApk(getApkFile(response))
        } else {
            downloadApk(response)
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }

    private fun dismissUpgradeDialog() {
        upgradeDialog?.dismissAllowingStateLoss()
        upgradeDialog = null
    }

    private fun getApkFile(info: AppUpgradeResponse): File {
        return File(StorageDirs.updateDir(mFragmentActivity), getApkName(info))
    }

    private fun getApkName(info: AppUpgradeResponse): String {
        // Naming the file by its MD5 gives each release its own file, so finding this name with a
        // matching digest means this exact build. A null fileMd5 falls back to a fixed name.
        return (info.fileMd5 ?: "dragonfly_weather") + ".apk"
    }

    private fun isDownloadBusy(): Boolean {
        // With no task, downloadTask?.isCanceled() is null, and null == false is false, so only a
        // live, uncanceled task or a running check counts as busy.
        return checking || downloadTask?.isCanceled() == false
    }

    fun setCallback(callback: UpgradeCheckCallback) {
        this.callback = callback
    }

    fun setShowTips(show: Boolean){
        this.showTips = show
    }

    private fun showUpgradeDialog(response: AppUpgradeResponse, hasDownloaded: Boolean) {
        // Any earlier dialog is closed first, so at most one upgrade dialog is tracked in
        // upgradeDialog.
        dismissUpgradeDialog()
        upgradeDialog = AppCheckUpgradeDialog().also { dialog ->
            dialog.setAppCheckUpgradeResponse(response)
            dialog.setAppHasDownloaded(hasDownloaded)
            dialog.setCancelOutside(false)
            dialog.setCheckUpgradeListener(object : AppCheckUpgradeDialog.CheckUpgradeListener {
                override fun onConfirm(autoMode: Boolean) {
                    // When the file is already present, onDone fires before installing. Otherwise
                    // onDone waits for the download callback's success or error.
                    if (hasDownloaded) {
                        callback?.onDone()
                    }
                    installOrDownload(response, hasDownloaded)
                }

                override fun onDismiss() {
                    callback?.onDone()
                    // The stored time is what UpgradePolicy.isUpLaterExpired measures from, so
                    // automatic checks stay suppressed for the configured interval.
                    UpgradePolicy.recordUpLater()
                }
            })

            dialog.show(mFragmentActivity.supportFragmentManager, "update_tips")
        }
    }

    fun checkUpgrade() {
        // Because && binds tighter than ||, this reads: busy, or an automatic check that the
        // policy refuses. A user-started check (showTips) bypasses the policy but still shows the
        // "wait" toast when busy.
        if (isDownloadBusy() || !showTips && !UpgradePolicy.shouldCheckUpdate()) {
            if (showTips){
                ToastUtils.showToastRes(R.string.app_upgrade_checking_update_wait)
            }
            callback?.onDone()
            return
        }
        if (showTips) {
            dismissProgressDialog()
            val content = ResourceHelper.getString(R.string.app_upgrade_checking_update_tips)
            progressDialog = ToastLoadingView.show(mFragmentActivity, content)
        }
        checking = true
        UpgradeClient.checkUpgrade(object : UpgradeClient.UpgradeCallback {
            override fun onSuccess(response: AppUpgradeResponse) {
                dismissProgressDialog()
                handleResponse(response)
                // checking is cleared only after handleResponse, so a nested checkUpgrade from a
                // callback would still see the check as busy.
                checking = false
            }

            override fun onFailure(exception: String?) {
                dismissProgressDialog()
                handleResponse(null)
                checking = false
            }
        })
    }


    private fun downloadApk(info: AppUpgradeResponse) {
        // A second request while a task is live is ignored, so repeated confirms do not start
        // parallel downloads.
        if (downloadTask?.isCanceled() == false) {
            return
        }
        val downloadCallback = object : DownloadCallback {
            override fun onError(error: String?) {
                downloadTask = null
                dismissUpgradeDialog()
                callback?.onDone()
                ToastUtils.showToastRes(R.string.app_upgrade_failed_tips)
            }

            override fun onProgress(progress: Long, entity: Long) {
                // entity > 0 guards the division. For example, 2,500,000 of 10,000,000 bytes gives
                // 250,000,000 / 10,000,000 = 25 percent, computed in Long before toInt.
                upgradeDialog?.takeIf { it.isDialogActive && entity > 0 }?.let {
                    val p = (progress * 100 / entity).toInt()
                    upgradeDialog?.refreshProgressViewStatus(p)
                }

            }


            override fun onSuccess(downloadFile: File) {
                downloadTask = null
                upgradeDialog?.takeIf { it.isDialogActive }?.let {
                    upgradeDialog?.refreshViewStatusWithDownloadComplete()
                }
                // A digest mismatch deletes the downloaded file and reports failure, so a bad file
                // is never installed or found later by isApkDownloaded.
                if (FileUtils.md5(downloadFile.absolutePath).equals(info.fileMd5, true)) {
                    callback?.onDone()
                    InstallPermissionGuide.installApk(downloadFile)
                } else {
                    dismissUpgradeDialog()
                    callback?.onDone()
                    FileUtils.delete(downloadFile)
                    ToastUtils.showToastRes(R.string.app_upgrade_failed_tips)
                }
            }
        }
        // The request uses the same name that getApkFile builds, tying the downloaded file to the
        // fileMd5-based name.
        DownloadRequest(
            info.fileUrl,
            getApkName(info),
            downloadCallback,
            StorageDirType.UPDATE
        ).also {
            DownloadManager2.startDownload(it).also { task ->
                downloadTask = task
            }
        }
    }
}
