/*
 * Keeps an in-memory record of the device's non-system installed apps, keyed by package name, and
 * marks those for which the server reports a newer version. initialize schedules a package-manager
 * scan followed by posting the package list to the upgrade service. The success callback caches
 * the returned list, applies it to the entries and posts a red-point bus event. check rescans and
 * reapplies the cached list without sending a new request. The comma-joined package string is
 * rebuilt after each scan, add and remove.
 */
package com.callerix.phone.assistant.module.upgrade.appother

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.callerix.phone.assistant.eventbus.BusEventAppUpgradeRedPointChanged
import com.callerix.phone.assistant.module.upgrade.appother.objects.InstalledAppInfo
import com.callerix.phone.assistant.module.upgrade.appother.objects.UpgradeAppInfo

import common.library.core.app.module.check.CheckCircleMgr
import common.library.core.app.module.local.LocalAppInfoHelper
import common.library.core.app.module.upgrade.net.AppOtherUpgradeNetMgr
import common.library.core.app.user.UserDate
import common.library.core.base.AppGlobals
import common.library.core.base.bus.BusUtils
import common.library.core.base.log.MTLog
import common.library.core.base.utils.JsonUtils
import common.library.core.base.utils.MTTrigger

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

object AppOtherUpgradeMgr {
    //<editor-fold defaultstate="collapsed" desc="Field(字段定义)">
    private val installedApps: MutableMap<String, InstalledAppInfo> = LinkedHashMap()
    private var packageNames: String? = null //已安装包名,以逗号分隔
    /**
     * Last successful server reply, kept across rescans so check can reapply it.
     */
    private var upgradeList: List<UpgradeAppInfo>? = null //可升级包列表
    //</editor-fold">

    fun initialize() {
        try {
            MTTrigger.asyncTrigger {
                refreshInstalledApps()
                postInstalledAppList()
            }
        } catch (t: Throwable) {
            if (AppGlobals.isDebug) {
                t.printStackTrace()
            }
        }
        // Does not wait for the scheduled work; onSuccess posts the event again once the flags
        // have been applied.
        notifyRedPointChanged()
    }

    @Synchronized
    fun refreshInstalledApps() {
        val context = AppGlobals.getContext()
        val pm = context.packageManager
        val pkgList = context.packageManager.getInstalledPackages(0)
        // An empty result leaves the previous map and package string untouched instead of clearing
        // them.
        if (pkgList.isNotEmpty()) {
            // Clearing replaces every entry with a new object, so hasNewVersion flags are lost
            // until applyUpgradeList runs again.
            installedApps.clear()
            for (pkg in pkgList) {
                // Apps with the FLAG_SYSTEM bit set in their flags are skipped, so system apps
                // never enter the map.
                val isSystemApp = (pkg.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                if (isSystemApp) {
                    continue
                }
                val app = InstalledAppInfo()
                app.packageName = pkg.packageName
                app.appName = pkg.applicationInfo.loadLabel(pm).toString()
                app.appVersionName = pkg.versionName
                // This code is the value applyUpgradeList compares with the server's versionCode.
                app.appVersionCode = pkg.versionCode
                installedApps[pkg.packageName] = app
            }
            updatePackageNames()
        }
        MTLog.i("devuser", "refreshInstalledAppList size=${pkgList.size}  ins=${installedApps.size}")
    }

    fun check() {
        // When the gate refuses, nothing is refreshed and no event is posted.
        if (!CheckCircleMgr.canCheck()) {
            return
        }
        //先刷新安装列表
        LocalAppInfoHelper.notifyPackagesChanged()

        //再刷新升级列表
        refreshInstalledApps()

        // Reapplies the cached server list to the freshly rebuilt entries. With no cached list
        // this does nothing, and no new request is sent.
        applyUpgradeList(upgradeList)
        notifyRedPointChanged()
    }

    fun addPackage(packageName: String?) {
        if (packageName.isNullOrEmpty()) {
            return
        }
        // An existing entry is kept as it is. A new one carries only the package name, and the
        // upgrade list is not reapplied to it.
        if (installedApps[packageName] == null) {
            val app = InstalledAppInfo()
            app.packageName = packageName
            installedApps[packageName] = app
        }
        updatePackageNames()
    }

    fun removePackage(packageName: String?) {
        if (!packageName.isNullOrEmpty() && installedApps.isNotEmpty()) {
            installedApps.remove(packageName)
        }
        // Runs even when nothing was removed.
        updatePackageNames()
    }

    fun isInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        val application = AppGlobals.getApplication()
        try {
            val pm = application.packageManager
            // getApplicationInfo throws NameNotFoundException for an unknown package, so a missing
            // package is answered in the catch from the local cache. The flag also matches
            // packages removed with their data kept.
            return pm?.getApplicationInfo(
                packageName,
                PackageManager.MATCH_UNINSTALLED_PACKAGES
            ) != null
        } catch (t: Throwable) {
            //查询失败时使用本地缓存的安装列表
            return containsPackage(packageName)
        }
    }

    fun containsPackage(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        return installedApps[packageName] != null
    }

    fun hasUpgrade(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        val app = installedApps[packageName]
        // Unknown packages give false.
        return app?.hasNewVersion ?: false
    }

    /**
     * Returns a new list in map order holding the same entry objects, so changes to them also
     * change the cached state.
     */
    fun getUpgradableApps(): MutableList<InstalledAppInfo> {
        val list = mutableListOf<InstalledAppInfo>()
        installedApps.entries.forEachIndexed { index, obj ->
            if (obj.value.hasNewVersion) {
                list.add(obj.value)
            }
        }
        return list
    }

    fun getInstalledPackageNames(): String? {
        // Null when no packages are tracked.
        return packageNames
    }

    private fun notifyRedPointChanged() {
        BusUtils.postMainBusEvent(BusEventAppUpgradeRedPointChanged())
    }

    private fun updatePackageNames() {
        if (installedApps.isEmpty()) {
            packageNames = null
            return
        }
        val builder = StringBuilder()
        // Keys "a.x" and "b.y" give "a.x,b.y,", and the trailing comma is cut off below.
        installedApps.forEach {
            if (!it.key.isNullOrEmpty()) {
                builder.append(it.key).append(",")
            }
        }
        val packages = builder.toString()
        if (packages.isEmpty()) {
            packageNames = null
            return
        }
        packageNames = packages.substring(0, packages.length - 1)
    }

    private fun postInstalledAppList() {
        // No request is made when the map is empty or the body cannot be built.
        val body = buildRequestBody() ?: return
        AppOtherUpgradeNetMgr.queryUpgradeList(body, object : AppOtherUpgradeNetMgr.AppOtherUpgradeCallback {
            // A failure is only logged, and the previously cached list stays.
            override fun onFailure(error: String?) {
                MTLog.e("checkInstalledAppUpgrade failure: $error")
            }

            override fun onSuccess(response: MutableList<UpgradeAppInfo>) {
                upgradeList = response
                applyUpgradeList(response)
                notifyRedPointChanged()
            }
        })
    }

    private fun applyUpgradeList(upgradeList: List<UpgradeAppInfo>?) {
        if (upgradeList != null) {
            upgradeList.forEach { info ->
                val installed = installedApps[info.packageName]
                // Only a strictly higher server code flags the app: local 10 against server 12
                // sets the flag, while 12 against 12 leaves it alone. Packages not in the map are
                // ignored, and flags are set here but never cleared.
                if (installed != null && installed.appVersionCode < info.versionCode) {
                    installed.hasNewVersion = true
                    installed.newVersionName = info.versionName
                    installed.newVersionCode = info.versionCode

                    installed.newApkUrl= info.apkUrl
                    installed.newApkMd5 = info.apkMd5
                    installed.newIconUrl =info.iconUrl
                    installed.newContent = info.content

                    // The server's name replaces the local label only when it is non-empty.
                    if (!info.appName.isNullOrEmpty()) {
                        installed.appName = info.appName
                    }
                    installed.newFileSize = info.apkFileSize
                    installed.newFileSizeDesc = info.apkFileSizeDesc
                }
            }
        }
    }

    private fun buildRequestBody(): RequestBody? {
        if (installedApps.isEmpty()) {
            return null
        }
        // Builds {"list":[{"package","vn","vc"},...],"as_new_user_date":...} from every entry.
        val array = JSONArray()
        installedApps.forEach {
            val item = JSONObject().apply {
                JsonUtils.putString(this, "package", it.key)
                JsonUtils.putValue(this, "vn", it.value.appVersionName)
                JsonUtils.putNumber(this, "vc", it.value.appVersionCode)
            }
            JsonUtils.addObject(array, item)
        }

        val json = JSONObject().apply {
            JsonUtils.putValue(this, "list", array)
            JsonUtils.putNumber(this, "as_new_user_date", UserDate.getAsNewUserDate())
        }

        // Any failure while creating the body makes the method return null.
        try {
            return json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        } catch (t: Throwable) {
        }
        return null
    }
}
