/*
 * Gson model for one entry of the upgrade list. It maps the server's short JSON keys onto the
 * fields that AppUpdateInfo keeps for a newer version, and keys missing from the JSON leave the
 * defaults of null or zero.
 */
package upgrade.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UpgradeItem : Serializable {

    /**
     * 应用更新包名。
     */
    @SerializedName(value = "package")
    var packageName: String? = null

    /**
     * 更新版本号。
     */
    @SerializedName(value = "vc")
    var latestVersionCode: Int = 0

    /**
     * 更新版本名称。
     */
    @SerializedName(value = "vn")
    var latestVersionName: String? = null

    /**
     * 新版本应用图标下载地址。
     */
    @SerializedName(value = "icon")
    var iconUrl: String? = null

    /**
     * 新版本应用名称。
     */
    @SerializedName(value = "name")
    var label: String? = null

    /**
     * 新版本更新描述。
     */
    @SerializedName(value = "content")
    var changeLog: String? = null

    /**
     * 新版本apk包下载地址。
     */
    @SerializedName(value = "apk_url")
    var apkUrl: String? = null

    /**
     * 文件字节长度。
     */
    @SerializedName(value = "size")
    var apkFileSize: Long = 0

    /**
     * 文件字节长度描述。
     */
    @SerializedName(value = "size_desc")
    var apkFileSizeDesc: String? = null

    /**
     * 文件MD5值。
     */
    @SerializedName(value = "md5")
    var apkMd5: String? = null

    /**
     * Kept as the raw string the server sends.
     */
    @SerializedName(value = "release_time")
    var releaseTime: String? = null

    /**
     * Copied as given, like hidden below; nothing here interprets these ints.
     */
    @SerializedName(value = "force_update")
    var forceUpdate: Int = 0

    @SerializedName(value = "hidden")
    var hidden: Int = 0
}
