/*
 * Holds one installed app's identity and details of a newer release, filled in by callers through
 * public setters. Only the icon is computed: it is loaded lazily from the package manager reached
 * through DebugLog.context, using packageName, so packageName must be set before appIcon is read.
 */
package com.callerix.phone.assistant.module.upgrade.appother.objects

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

import debug.DebugLog

import java.io.Serializable

/**
 * 设备上已安装的应用信息。
 */
class InstalledAppInfo : Serializable {

    var packageName: String? = null

    var appName: String? = null

    /**
     * 应用图标，首次成功加载后缓存；加载失败时返回null，下次访问会重试。
     */
    var appIcon: Drawable? = null
        get() {
            // A null or empty package name returns null at once, which also keeps the !! below
            // from throwing.
            if (packageName.isNullOrEmpty()) {
                return null
            }
            // runCatching turns a lookup failure, such as a package that is no longer installed,
            // into null instead of an exception.
            return field ?: runCatching {
                val pm: PackageManager = DebugLog.context.packageManager
                pm.getApplicationInfo(packageName!!, 0).loadIcon(pm).also { field = it }
            }.getOrNull()
        }
        /**
         * The private setter means only the getter's cache step writes the field.
         */
        private set

    /**
     * 应用当前版本号。
     */
    var appVersionCode: Int = 0

    /**
     * 应用当前版本名称。
     */
    var appVersionName: String? = null

    /**
     * 是否有新的版本更新。
     */
    var hasNewVersion: Boolean = false

    /**
     * 新版本图标下载地址。
     */
    var newIconUrl: String? = null

    /**
     * 新版本更新内容。
     */
    var newContent: String? = null

    /**
     * 如有新版本，新版本的版本码。
     */
    var newVersionCode: Int = 0

    /**
     * 如有新版本，那么新版本的名称。
     */
    var newVersionName: String? = null

    /**
     * 新更新包的MD5。
     */
    var newApkMd5: String? = null

    /**
     * 新更新包的URL。
     */
    var newApkUrl: String? = null

    /**
     * 新更新包的字节长度。
     */
    var newFileSize: Long = 0

    /**
     * 新更新包字节长度描述。
     */
    var newFileSizeDesc: String? = null
}
