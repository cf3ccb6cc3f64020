/*
 * Gathers device, app, network and process details through one stateless object whose methods are
 * called independently of each other. Identifier lookups such as Android ID, IMSI, MAC, IP and
 * Wi-Fi info return null unless PrivacyConsent.isGranted() is true. Most methods catch Throwable,
 * so a failing system call becomes null, 0, an empty string or false rather than an exception.
 * IMSI and OAID are kept in SharedPrefsHelper, so later reads can skip the system service.
 * startDownload uses isDownloadQueued and getFileNameFromUrl so that the same URL is not enqueued
 * twice.
 */
package device

import android.annotation.SuppressLint
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.database.Cursor
import android.content.res.Resources
import android.util.Log
import debug.DebugLog
import privacy.PrivacyConsent
import channel.ChannelReader
import prefs.SharedPrefsHelper
import java.io.BufferedReader
import java.io.FileReader
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

/**
 * 设备基础信息提供者
 */
@Suppress("TooManyFunctions", "EmptyCatchBlock")
object DeviceInfo {
    /**
     * 手机唯一Id, 避免弹出权限申请框
     *
     * @param context 上下文
     * @return 手机唯一id
     */
    fun getAndroidId(context: Context?): String? {
        // Consent is checked before the context, so without consent the result is null even for a
        // valid context. Any exception from the settings lookup is swallowed and also yields null.
        return if (PrivacyConsent.isGranted()) context?.let {
            try {
                Settings.System.getString(context.contentResolver, Settings.System.ANDROID_ID)
            } catch (throwable: Throwable) {
                if (DebugLog.isDebug()) throwable.printStackTrace()
                null
            }
        } else null
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun getUniqueId(context: Context?): String? {
        // Returns null for every input; the context is never read.
        return null
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    /**
     * 获取IMSI，优先读取本地缓存
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImsi(context: Context?): String? {
        // The cache is read before the consent check, so a previously stored IMSI is returned
        // without consulting PrivacyConsent.
        val strImsi = getStoredImsi()
        if (!strImsi.isNullOrEmpty()) return strImsi
        return if (PrivacyConsent.isGranted()) {
            if (context == null) {
                null
            } else try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                val imsi = if (tm == null) {
                    null
                } else {
                    tm.subscriberId
                }
                // setStoredImsi ignores null or empty values, so on a device with no readable
                // subscriber ID every call queries TelephonyManager again.
                setStoredImsi(imsi)
                imsi
            } catch (throwable: Throwable) {
                // Any exception from the telephony service yields null, and nothing is cached.
                null
            }
        } else null
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getAppVersionName(context: Context?): String? {
        var version: String? = null
        if (context != null) {
            try {
                val pm = context.packageManager
                val pi = pm?.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
                if (pi != null) version = pi.versionName
            } catch (throwable: Throwable) {
                if (DebugLog.isDebug()) throwable.printStackTrace()
            }
        }
        return version
    }

    fun getVersionCode(context: Context?): Int {
        var versionCode: Int? = 0
        if (context != null) {
            try {
                val pm = context.packageManager
                val pi = pm?.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
                // Below API 28 the int versionCode is read; from API 28 the long value is narrowed
                // with toInt(). A null context, a null package info or any exception leaves the
                // result at 0.
                versionCode = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    pi?.versionCode
                } else {
                    pi?.longVersionCode?.toInt()
                }
            } catch (throwable: Throwable) {
                if (DebugLog.isDebug()) throwable.printStackTrace()
            }
        }
        return versionCode ?: 0
    }

    /**
     * @App名称
     */
    fun getAppName(context: Context?): String? {
        if (null == context) {
            return null
        }
        try {
            val packageManager = context.packageManager ?: return null
            val appInfo = packageManager.getApplicationInfo(context.packageName, 0) ?: return null
            return packageManager.getApplicationLabel(appInfo).toString()
        } catch (throwable: Throwable) {
            if (DebugLog.isDebug()) throwable.printStackTrace()
            return null
        }
    }

    fun getMacAddress(context: Context?): String? {
        return if (PrivacyConsent.isGranted()) {
            // The MAC source depends on the API level. Below M it comes from WifiInfo, from M up
            // to N it is read with a shell command, and from N on it is taken from the wlan0
            // network interface.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                getMacFromWifiInfo(context)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                getMacFromShell()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getMacFromNetworkInterfaces()
            } else null
        } else null
    }

    /**
     * 获取本机首个非回环IPv4地址
     */
    fun getLocalIpAddress(): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (i in interfaces) {
                // Only the first address in each interface that is both non-loopback and IPv4 is
                // considered. Interfaces without such an address are skipped, and the first match
                // in enumeration order wins.
                val addr = Collections.list(i.inetAddresses).firstOrNull { !it.isLoopbackAddress && it is Inet4Address
                } ?: continue
                return addr.hostAddress
            }
        } catch (ex: Exception) {
        }
        // Reached when no interface has a matching address or enumeration throws; callers get an
        // empty string here, not null.
        return ""
    }

    fun getIpAddress(context: Context?): String? {
        return if (PrivacyConsent.isGranted()) {
            // On Wi-Fi the address comes from WifiManager's integer form. Any other reachable
            // network falls back to scanning the interfaces, which can return an empty string.
            if (ContextUtil.isNetworkReachable(context) && null != context) {
                try {
                    if (ContextUtil.isWifiConnected(context)) {
                        getWifiIpAddress(context)
                    } else {
                        getLocalIpAddress()
                    }
                } catch (throwable: Throwable) {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun getMacFromWifiInfo(context: Context?): String? {
        if (null == context) return null
        try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val wifiInfo = wifiManager?.connectionInfo
            var macAddress = wifiInfo?.macAddress
            return if (macAddress.isNullOrEmpty()) {
                null
            } else {
                // The ENGLISH locale keeps the case conversion of the hex letters independent of
                // the device's language rules.
                macAddress.uppercase(Locale.ENGLISH)
            }
        } catch (t: Throwable) {
        }
        return null
    }

    fun getMacFromShell(): String? {
        try {
            var runtime = Runtime.getRuntime()
            // Only the first line of the wlan0 address file is read. A missing file, a failed exec
            // or an empty output yields null.
            var pr: Process? = runtime.exec("cat /sys/class/net/wlan0/address")
            pr?.let {
                var mac = LineNumberReader(InputStreamReader(it.inputStream)).readLine()
                return mac?.trim()
            }
        } catch (e: Throwable) {
        }
        return null
    }

    fun getMacFromNetworkInterfaces(): String? {
        try {
            var nis = NetworkInterface.getNetworkInterfaces()
            var networkList = nis?.let { Collections.list(it) }
            if (!networkList.isNullOrEmpty()) {
                // The interface name is matched case-insensitively. If no interface matches, or it
                // has no hardware address, null is returned.
                var ni = networkList.firstOrNull {
                    it.name.equals("wlan0", true)
                }
                var hardwareAddress = ni?.hardwareAddress ?: return null
                var strHex = StringBuilder()
                for (b in hardwareAddress) {
                    // 字节转换为两位十六进制
                    strHex.append("%02X:".format(b))
                }
                if (strHex.isNotEmpty()) {
                    // Drops the trailing colon, turning "0A:FF:" into "0A:FF". An empty address
                    // leaves the builder empty, and the result is then an empty string.
                    strHex.deleteCharAt(strHex.length - 1)
                }
                return strHex.toString()
            }
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * 获取渠道名称
     */
    fun getChannel(context: Context?): String {
        val chn = if (context == null) {
            null
        } else try {
            ChannelReader.read(context)
        } catch (throwable: Throwable) {
            if (DebugLog.isDebug()) throwable.printStackTrace()
            null
        }
        // When the context is null, when ChannelReader fails or when it returns null, the fixed
        // literal is used, so the result is never null.
        return chn ?: "yyb"
    }

    /**
     * Bundle包名
     */
    fun getPackageName(context: Context?): String? {
        return context?.packageName
    }

    fun getCurrentProcessName(context: Context?): String? {
        val processName = getProcessName()
        // The context is not used. /proc is read only when the name from the process lookup is
        // null or empty.
        return if (processName.isNullOrEmpty()) getProcessNameById(android.os.Process.myPid()) else processName
    }

    /**
     * 判断是否是主进程
     *
     * @param context 上下文
     * @return true：主进程。false：非主进程
     */
    fun isMainProcess(context: Context): Boolean {
        return try {
            val packageName: String = context.packageName
            val processName = getCurrentProcessName(context)
            if (processName.isNullOrEmpty()) {
                false
            } else {
                // The default process is named after the package, so a secondary process such as
                // "pkg:remote" compares unequal and gives false. An unknown process name also
                // gives false.
                processName == packageName
            }
        } catch (throwable: Throwable) {
            if (DebugLog.isDebug()) throwable.printStackTrace()
            false
        }
    }

    /**
     * 获得当前进程名, 进程存在返回非空字符串, 其余则返回null
     */
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the public static method is used directly; older levels fall through to
            // reflection.
            return Application.getProcessName()
        }

        return try {
            var processName: String? = null
            val classLoader = Application::class.java.classLoader
            val activityThread = Class.forName("android.app.ActivityThread", false, classLoader)
            var method =
                    activityThread?.getDeclaredMethod("currentProcessName")
            method?.isAccessible = true
            // The hidden static method is invoked with a null receiver. Any result that is not a
            // String leaves processName null.
            val returnObj = method?.invoke(null)
            if (returnObj is String) {
                processName = returnObj
            }
            processName
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * id方式获取进程名
     */
    fun getProcessNameById(pid: Int): String? {
        var processName: String? = null

        var bufferReader: BufferedReader? = null
        try {
            bufferReader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            val currentProcName = bufferReader.readLine()
            // If the file is empty, readLine returns null and this call throws; the catch then
            // leaves the result null.
            if (currentProcName.isNotEmpty()) {
                processName = currentProcName.trim()
            }
        } catch (ignore: Throwable) {
        } finally {
            // Runs on every path, so the /proc file is closed even when reading throws.
            IoUtils.closeQuietly(bufferReader)
        }

        return processName
    }

    fun getAppOaid(): String? {
        // Returns null when no OAID has been stored; the value is also written to logcat.
        var strTest = SharedPrefsHelper.getString("sp_app_oaid_key", null)
        Log.d("getAppOaid", "${strTest ?: "strTest=null"}")
        return strTest
    }

    fun setAppOaid(baseOaid: String?) {
        SharedPrefsHelper.putString("sp_app_oaid_key", baseOaid)
        Log.d("setAppOaid", "${baseOaid ?: "oaid=null"}")
    }

    fun getStoredImsi(): String? {
        return SharedPrefsHelper.getString("sp_imsi_storage_key")
    }

    fun setStoredImsi(imsi: String?) {
        // Because only non-empty values are written, a null or empty IMSI never overwrites an
        // earlier cached one.
        if (!imsi.isNullOrEmpty()) {
            SharedPrefsHelper.putString("sp_imsi_storage_key", imsi)
        }
    }

    /**
     * Px单位像素转换
     */
    fun getScreenDensity(): Float {
        return Resources.getSystem().displayMetrics.density
    }

    /**
     * 通过WiFi连接信息获取IP地址
     */
    fun getWifiIpAddress(context: Context): String? {
        try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val wifiInfo = wifiManager?.connectionInfo
            // The inner return exits with null when there is no connection info; otherwise the
            // integer address is formatted by addressToIp.
            return addressToIp(wifiInfo?.ipAddress ?: return null)
        } catch (t: Throwable) {
        }
        return null
    }

    /**
     * wifi设置中的连接信息
     */
    fun getWifiConnectionInfo(context: Context?): WifiInfo? {
        // Both a null context and missing consent give null before WifiManager is touched.
        return if (context == null || !PrivacyConsent.isGranted()) {
            null
        } else try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            wifiManager?.connectionInfo
        } catch (t: Throwable) {
            null
        }
    }

    fun startDownload(context: Context?, url: String?, mimeType: String?): Boolean {
        if (context == null || url.isNullOrEmpty()) {
            return false
        }
        try {
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            if (isDownloadQueued(manager, url)) {
                ToastUtils.showToastText("\u5df2\u52a0\u5165\u4e0b\u8f7d\u961f\u5217")
            } else {
                val info = DownloadManager.Request(Uri.parse(url))
                val fileName = getFileNameFromUrl(url)
                // The file lands in the public Downloads directory under the last path segment of
                // the URL.
                info.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                info.allowScanningByMediaScanner()
                info.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // An ".apk" suffix takes precedence over the caller's mimeType. Other URLs use
                // mimeType only when it is non-null.
                if (url.endsWith(".apk")) {
                    info.setMimeType("application/vnd.android.package-archive")
                } else if (mimeType != null) {
                    info.setMimeType(mimeType)
                }
                manager?.enqueue(info)
            }
            // Returns true whenever no exception occurs, including when the URL was already queued
            // or the manager is null.
            return true
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
        return false
    }

    @SuppressLint("Range")
    fun isDownloadQueued(manager: DownloadManager?, downloadUrl: String?): Boolean {
        if (manager == null || downloadUrl.isNullOrEmpty()) return false
        // A Query with no filters lists every download the manager knows about, so each row is
        // scanned.
        val cursor: Cursor? = manager.query(DownloadManager.Query())
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    val url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    // Any status other than failed counts, so pending, running, paused and
                    // successful entries all match. The URI comparison is exact string equality.
                    if (downloadUrl == url && status != DownloadManager.STATUS_FAILED) {
                        return true
                    }
                }
            } finally {
                IoUtils.closeQuietly(cursor)
            }
        }
        return false
    }

    /**
     * @return 例"xx.apk" or current timestamp
     */
    fun getFileNameFromUrl(url: String?): String {
        // A null or empty URL falls back to the current time in milliseconds, for example
        // "1700000000000".
        if (url.isNullOrEmpty()) return System.currentTimeMillis().toString()
        return try {
            url.substring(url.lastIndexOf("/") + 1)
        } catch (e: Exception) {
            System.currentTimeMillis().toString()
        }
    }

    /**
     * 将整型IP地址转为点分十进制字符串
     */
    fun addressToIp(ipAddress: Int): String {
        return (ipAddress and 0xFF).toString() + "." +
                (ipAddress shr 8 and 0xFF) + "." +
                (ipAddress shr 16 and 0xFF) + "." +
                (ipAddress shr 24 and 0xFF)
    }
}
