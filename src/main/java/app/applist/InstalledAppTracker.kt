/*
 * Tracks the installed apps that are not system apps, keyed by package name, and merges upgrade
 * data from the server into them. `initialize` rebuilds the map from PackageManager on a
 * background task, posts a change event, then uploads each package's name and version as JSON. On
 * success, `UploadCallback` stores the server list, marks tracked entries whose version code is
 * lower, and posts again. A rebuild replaces every entry and so drops upgrade flags, which is why
 * `refreshIfLoggedIn` re-applies the stored server list. Most map access is synchronized on this
 * object, and `packageNames` is a cached, comma-joined copy of the keys.
 */
package app.applist

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.callerix.phone.assistant.eventbus.BusEventAppUpgradeRedPointChanged
import logging.Logger
import device.IoUtils
import device.JsonFields
import startup.ForegroundManager
import debug.DebugLog
import model.AppUpdateInfo
import upgrade.model.UpgradeItem as ServerApp
import event.EventBus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import upgrade.UpgradeClient
import user.NewUserTracker
import account.LoginManager

object InstalledAppTracker {
    /**
     * Each rebuild replaces every entry here, so any upgrade flags must be applied again
     * afterwards.
     */
    val trackedApps: MutableMap<String, AppUpdateInfo> = mutableMapOf()
    /**
     * Holds the keys joined by commas, e.g. keys "a" and "b" give "a,b". It is null whenever the
     * map is empty.
     */
    var packageNames: String? = null
        private set
    /**
     * Holds the last list from a successful upload, so a later rebuild can mark the same upgrades
     * again.
     */
    private var serverApps: List<ServerApp>? = null

    fun isPackageInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val app = DebugLog.application
        return try {
            // A missing package makes getApplicationInfo throw rather than return null. The flag
            // also matches packages that were uninstalled with their data kept.
            app.packageManager?.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES) != null
        } catch (e: Throwable) {
            // Any failure, including not found, falls back to whether the name is still in the
            // map, so a removed app that is still tracked reads as installed.
            isTrackedPackage(packageName)
        }
    }

    fun hasUpgrade(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        // False for null, empty or untracked names; true only when the tracked entry is marked
        // as having an update.
        return trackedApps[packageName]?.hasUpdate == true
    }

    fun uploadInstalledApps() {
        val body = buildUploadBody()
        // Nothing is sent when the map is empty or the body could not be built.
        if (body == null) return
        UpgradeClient.checkStoreUpgrade(body, UploadCallback())
    }

    /**
     * Builds a body shaped like {"list":[{"package":"p","vn":"1.0","vc":3}],"as_new_user_date":d}.
     * Synchronization keeps the iteration from racing with add, remove and refresh.
     */
    @Synchronized
    private fun buildUploadBody(): RequestBody? {
        if (trackedApps.isEmpty()) return null
        val root = JSONObject()
        val array = JSONArray()
        trackedApps.forEach { (pkg, info) ->
            val item = JSONObject()
            JsonFields.putString(item, "package", pkg)
            JsonFields.putValue(item, "vn", info.versionName)
            JsonFields.putNumber(item, "vc", info.versionCode)
            JsonFields.addObject(array, item)
        }
        JsonFields.putValue(root, "list", array)
        JsonFields.putNumber(root, "as_new_user_date", NewUserTracker.getDate())
        // A failed conversion becomes null, which the caller treats as nothing to upload.
        return runCatching {
            root.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }.getOrNull()
    }

    @Synchronized
    fun getUpgradableApps(): List<AppUpdateInfo> {
        val result = mutableListOf<AppUpdateInfo>()
        trackedApps.forEach { (_, info) ->
            if (info.hasUpdate && info.hidden == 0) {
                result.add(info)
            }
        }
        return result
    }

    fun initialize() {
        runCatching {
            // Refresh runs before upload in the same block, so the upload reads the rebuilt map;
            // listeners hear of the rebuilt map before the upload's answer.
            IoUtils.execute {
                refreshInstalledApps()
                postChangeEvent()
                uploadInstalledApps()
            }
        }.onFailure {
            // The stack trace is printed only in debug builds; otherwise the failure is dropped.
            if (DebugLog.isDebug()) it.printStackTrace()
        }
    }

    fun isTrackedPackage(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return trackedApps[packageName] != null
    }

    fun refreshIfLoggedIn() {
        if (LoginManager.isLoggedIn()) {
            ForegroundManager.update()
            refreshInstalledApps()
            // Without this step the rebuilt entries would carry no upgrade flags, and the event
            // would report none until the next successful upload.
            updateTrackedApps(serverApps)
            postChangeEvent()
        }
    }

    @Synchronized
    fun addPackage(packageName: String?) {
        if (packageName.isNullOrEmpty()) return
        // An existing entry is kept with its upgrade data. A new entry has only its package name
        // and no version info.
        if (trackedApps[packageName] == null) {
            trackedApps[packageName] = AppUpdateInfo().apply { this.packageName = packageName }
        }
        rebuildPackageNames()
    }

    @Synchronized
    fun removePackage(packageName: String?) {
        if (!packageName.isNullOrEmpty() && trackedApps.isNotEmpty()) {
            trackedApps.remove(packageName)
        }
        // The cached names are rebuilt even when nothing was removed.
        rebuildPackageNames()
    }

    @Synchronized
    fun updateTrackedApps(serverApps: List<ServerApp>?) {
        if (serverApps == null) return
        serverApps.forEach { app ->
            val info = trackedApps[app.packageName]
            // Only tracked packages with a strictly lower version code are marked: installed 5
            // with latest 7 is marked, while 5 with 5 is skipped. Flags are never cleared here,
            // only by a rebuild.
            if (info != null && info.versionCode < app.latestVersionCode) {
                info.hasUpdate = true
                info.latestVersionName = app.latestVersionName
                info.latestVersionCode = app.latestVersionCode
                info.apkUrl = app.apkUrl
                info.apkMd5 = app.apkMd5
                info.releaseTime = app.releaseTime
                info.changeLog = app.changeLog
                info.iconUrl = app.iconUrl
                info.fileSize = app.apkFileSize
                // An empty server label keeps the label read from the device.
                if (!app.label.isNullOrEmpty()) {
                    info.label = app.label
                }
                info.forceUpdate = app.forceUpdate
                info.hidden = app.hidden
            }
        }
    }

    private fun postChangeEvent() {
        EventBus.post(BusEventAppUpgradeRedPointChanged())
    }

    @Synchronized
    private fun refreshInstalledApps() {
        val context = DebugLog.context
        val pm: PackageManager = context.packageManager
        val packages = pm.getInstalledPackages(0)
        // An empty result leaves the previous map and names in place instead of clearing them.
        if (packages.isNotEmpty()) {
            trackedApps.clear()
            for (packageInfo in packages) {
                // Packages without application info are skipped.
                val aInfo = packageInfo.applicationInfo ?: continue
                val isSys = (aInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                if (!isSys) {
                    val info = AppUpdateInfo().apply {
                        packageName = packageInfo.packageName
                        label = aInfo.loadLabel(pm).toString()
                        versionName = packageInfo.versionName
                        versionCode = packageInfo.versionCode
                    }
                    trackedApps[packageInfo.packageName] = info
                }
            }
            rebuildPackageNames()
        }
        Logger.debug("devlog", "refreshInstalledAppList size=${packages.size}  ins=${trackedApps.size}")
    }

    /**
     * This is not synchronized itself, and every caller shown is.
     */
    private fun rebuildPackageNames() {
        if (trackedApps.isEmpty()) {
            packageNames = null
            return
        }
        val builder = StringBuilder()
        trackedApps.forEach { (pkg, _) ->
            if (pkg.isNotEmpty()) builder.append(pkg).append(",")
        }
        // The trailing comma is cut off. If no key was appended, the result is null.
        packageNames = builder.toString().takeIf { it.isNotEmpty() }?.let {
            it.substring(0, it.length - 1)
        }
    }

    private class UploadCallback : UpgradeClient.UpgradeListCallback {
        override fun onSuccess(response: List<ServerApp>) {
            // The list is stored before it is applied, so `refreshIfLoggedIn` can re-apply it
            // after a rebuild.
            serverApps = response
            updateTrackedApps(response)
            postChangeEvent()
        }

        override fun onFailure(err: String?) {
            // On failure the map keeps whatever flags it had before.
            Logger.error("checkInstalledAppUpgrade failure: $err")
        }
    }
}
