/*
 * Pairs an installed app's local version with the newest version known for it, plus the download
 * details for that version. It loads the app's icon from the package manager on demand.
 */
package model

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import debug.DebugLog
import java.io.Serializable

/**
 * 已安装应用及其可用的新版本（InstalledAppTracker 填充，升级列表与下载任务读取）
 */
class AppUpdateInfo : Serializable {

    var packageName: String? = null

    var label: String? = null

    /**
     * 本地已安装的版本
     */
    var versionName: String? = null

    var versionCode: Int = 0

    /**
     * 服务端有更高的版本
     */
    var hasUpdate: Boolean = false

    var latestVersionName: String? = null

    var latestVersionCode: Int = 0

    var apkUrl: String? = null

    var apkMd5: String? = null

    var fileSize: Long = 0

    var iconUrl: String? = null

    var changeLog: String? = null

    var releaseTime: String? = null

    var forceUpdate: Int = 0

    var hidden: Int = 0

    /**
     * 本地应用图标，首次成功加载后缓存
     */
    @Transient
    private var cachedIcon: Drawable? = null

    /**
     * Returns null for an empty package name or when loading fails, for example when the package
     * is no longer installed; a failure is not cached, so the next read tries again. The cached
     * Drawable is transient, so a deserialized copy loads its icon again.
     */
    val icon: Drawable?
        get() {
            if (packageName.isNullOrEmpty()) {
                return null
            }
            return cachedIcon ?: runCatching {
                val pm: PackageManager = DebugLog.context.packageManager
                pm.getApplicationInfo(packageName!!, 0).loadIcon(pm).also { cachedIcon = it }
            }.getOrNull()
        }
}
