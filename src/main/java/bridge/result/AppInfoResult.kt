/*
 * Carries the app details from HostAppInfoBridgeMethod and flattens them into the map the bridge
 * sends back.
 */
package bridge.result

/**
 * x.getAppInfo 的结果：本应用的名称、包名、版本与渠道
 */
class AppInfoResult(
    val appName: String?,
    val packageName: String?,
    val versionName: String?,
    val versionCode: Int,
    val channel: String?
) {
    companion object {
        /**
         * Gives null for a null result; otherwise each key is the field name, with versionCode
         * kept as a number.
         */
        fun toMap(result: AppInfoResult?): Map<String, Any?>? = result?.let {
            mapOf(
                "appName" to it.appName,
                "packageName" to it.packageName,
                "versionName" to it.versionName,
                "versionCode" to it.versionCode,
                "channel" to it.channel
            )
        }
    }
}
