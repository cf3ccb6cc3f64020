/*
 * Starts activities from any Context. Every entry point goes through startIntent, which adds
 * NEW_TASK when the context is not an Activity and turns any launch failure into a false result,
 * printing the stack trace only in debug mode. A null context, an empty URL or package name, a
 * missing launch intent or a missing APK file gives false without launching anything.
 */
package device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.FileProvider
import debug.DebugLog
import java.io.File

/**
 * 页面跳转：从非 Activity 的上下文启动时加上 NEW_TASK，启动失败不抛出
 */
object ActivityNavigator {

    fun startActivity(context: Context?, cls: Class<*>, extras: Bundle? = null) {
        if (context == null) return
        val intent = Intent(context, cls)
        if (extras != null) intent.putExtras(extras)
        startIntent(context, intent)
    }

    fun startIntent(context: Context?, intent: Intent): Boolean {
        if (context == null) return false
        // Android throws when a non-Activity context starts an activity without NEW_TASK, so the
        // flag is added in that case.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
            false
        }
    }

    fun openDeepLink(context: Context?, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // The system's ACTION_VIEW resolution picks which app handles the URL.
        return startIntent(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openApp(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) return false
        // Null when the package is not installed or has no launcher activity, and then nothing is
        // started.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        return startIntent(context, intent)
    }

    /**
     * 调起系统安装器安装 APK（7.0 起经 FileProvider 授权读取）
     */
    fun installApkFile(context: Context?, file: File?): Boolean {
        if (context == null || file == null || !file.exists()) return false
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority is the app's package name plus ".fileprovider", and FileProvider
            // requires it to match a provider declared in the manifest.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            // Before API 24 a plain file URI is passed directly.
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        return startIntent(context, intent)
    }
}
