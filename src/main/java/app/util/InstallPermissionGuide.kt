/*
 * Opens an APK install. On Android 8.0 and later, if the app may not yet request package installs,
 * it also posts a guide dialog one second later showing where to grant that. The dialog's buttons
 * open the unknown-sources settings page, or app details on older versions or on failure, and
 * clear the dialog reference. The delayed post runs on a shared main-thread handler, so
 * cancelPending can drop it before it fires.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.annotation.RequiresApi
import app.stack.ActivityStack
import debug.DebugLog
import com.callerix.phone.assistant.common.widget.InstallUnknowDialog
import com.callerix.phone.common.app.KiiBaseDialog
import device.ActivityNavigator
import java.io.File
import java.lang.ref.WeakReference
import settings.AppSettings
import click.DebouncedClickListener

object InstallPermissionGuide {
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    /**
     * Weak, so this object does not hold the dialog after it closes; either button sets it back to
     * null.
     */
    private var dialogRef: WeakReference<KiiBaseDialog<*>>? = null

    /**
     * 安装未知来源apk
     */
    fun installApk(downloadFile: File): Boolean {
        val application = DebugLog.context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val canInstall = application.packageManager.canRequestPackageInstalls()
            if (!canInstall) {
                // The install screen still opens without permission, and the guide dialog follows
                // after 1000 ms.
                ActivityNavigator.installApkFile(application, downloadFile)
                MAIN_HANDLER.postDelayed({ showPermissionDialog() }, 1000L)
                return false
            } else {
                // 直接安装
                ActivityNavigator.installApkFile(application, downloadFile)
                return true
            }
        } else {
            ActivityNavigator.installApkFile(application, downloadFile)
            // 直接安装
            return true
        }
    }

    fun cancelPending() {
        // Clears every pending post on this private handler, and the delayed dialog is the only
        // one this object posts.
        MAIN_HANDLER.removeCallbacksAndMessages(null)
    }

    /**
     * 显示权限引导对话框（私有方法）
     */
    private fun showPermissionDialog() {
        if (!AppSettings.isEnabled()) {
            return
        }
        val shownDialog = dialogRef?.get()
        // Returns early while the previous dialog is still active, so repeated failed installs do
        // not stack dialogs.
        if (shownDialog?.isDialogActive == true) return

        val topActivity = ActivityStack.getTopActivity()
        // With no top activity there is no fragment manager to show the dialog on, so the prompt
        // is dropped.
        if (topActivity == null) return

        // 生成对应设备的提示内容
        val content = when (Build.MANUFACTURER.lowercase()) {
            "huawei", "honor" -> "设置路径：" + "设置去开启->权限->应用内安装其他应用"
            "xiaomi", "redmi" -> "设置路径：" + "设置去开启->安装应用未知来源"
            "vivo" -> "设置路径：" + "设置去开启->权限->单项权限设置->安装为止应用"
            else -> "设置路径：" + "设置去开启->安装未知来源其他应用"
        }

        // 显示对话框
        val dialog = InstallUnknowDialog().apply {
            setContentPathString(content)
            setPositiveClickListener(OpenSettingsClickListener())
            setNegativeClickListener(CancelClickListener())
        }
        dialogRef = WeakReference(dialog)
        dialog.show(topActivity.supportFragmentManager, "show_perm")
    }

    fun release() {
    }

    private class OpenSettingsClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openUnknownSourcesSettings(DebugLog.context)
            } else {
                openAppDetails(DebugLog.context)
            }
            // Clearing the reference lets the next install without permission show the dialog
            // again.
            dialogRef = null
        }
    }

    private class CancelClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            dialogRef = null
        }
    }

    private fun openAppDetails(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + context.packageName)
        ActivityNavigator.startIntent(context, intent)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun openUnknownSourcesSettings(context: Context) {
        try {
            val packageUri: Uri = Uri.parse("package:" + context.packageName)
            val intent: Intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
            // NEW_TASK lets the start succeed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Throwable) {
            // Any failure, such as no activity handling the action, falls back to the app details
            // page.
            openAppDetails(context)
        }
    }
}
