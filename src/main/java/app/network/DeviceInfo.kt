/*
 * Collects device and app identifiers into a flat string map and builds a User-Agent string. Both
 * use the Context held by DebugLog and the helpers in device.DeviceInfo and device.SizeUtils.
 * getDeviceParams fills a new HashMap on each call. getUserAgent hands the package and version
 * data to UserAgentUtils.
 */
package app.network

import android.content.Context

import debug.DebugLog

/**
 * 设备信息收集工具
 */
object DeviceInfo {

    /**
     * 获取设备参数列表
     */
    fun getDeviceParams(): Map<String, String> {
        val context = DebugLog.context
        val params = HashMap<String, String>()
        params["brand"] = device.DeviceInfo.getBrand()
        params["model"] = device.DeviceInfo.getModel()

        // androidId is left out entirely when it is null or empty, while the nullable values
        // further down are sent as empty strings.
        device.DeviceInfo.getAndroidId(context)?.let {
            if (it.isNotEmpty()) {
                params["androidId"] = it
            }
        }

        // A string template renders a null as the text null, so a missing value here would be sent
        // as that text rather than left empty.
        params["version-code"] = "${device.DeviceInfo.getVersionCode(context)}"
        params["version-name"] = "${device.DeviceInfo.getAppVersionName(context)}"
        params["os"] = "Android"
        params["os-version"] = device.DeviceInfo.getOsVersion()

        val pkgName = device.DeviceInfo.getPackageName(context)
        params["pkg-name"] = "$pkgName"

        params["channel"] = device.DeviceInfo.getChannel(context)
        // Height comes first, so a screen 1080 wide and 2340 high gives 2340*1080.
        params["resolution"] =
            "${device.SizeUtils.getScreenHeight()}*${device.SizeUtils.getScreenWidth()}"
        params["os-sdk-version"] = "${device.DeviceInfo.getSdkInt()}"

        params["client-ip"] = device.DeviceInfo.getIpAddress(context) ?: ""
        params["oaid"] = device.DeviceInfo.getAppOaid() ?: ""
        params["imei"] = device.DeviceInfo.getUniqueId(context) ?: ""
        params["imsi"] = device.DeviceInfo.getImsi(context) ?: ""
        params["macAddress"] = device.DeviceInfo.getMacAddress(context) ?: ""
        params["wifiSsid"] = device.DeviceInfo.getWifiConnectionInfo(context)?.ssid ?: ""
        params["wifiBssid"] = device.DeviceInfo.getWifiConnectionInfo(context)?.bssid ?: ""

        return params
    }

    /**
     * 构建 User-Agent
     */
    fun getUserAgent(): String? {
        val context = DebugLog.context
        val packageName = context.packageName
        val versionCode = device.DeviceInfo.getVersionCode(context)
        val versionName = device.DeviceInfo.getAppVersionName(context)
        // The version code is passed as a number and the version name as text; UserAgentUtils
        // appends both after the base agent.
        return UserAgentUtils.buildUserAgent(context, packageName, versionName, versionCode)
    }
}
