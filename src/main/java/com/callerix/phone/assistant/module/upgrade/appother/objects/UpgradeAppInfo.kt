package com.callerix.phone.assistant.module.upgrade.appother.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UpgradeAppInfo : Serializable {

    /**
     * 应用更新包名。
     */
    @SerializedName(value = "package")
    var packageName: String? = null

    /**
     * 更新版本号。
     */
    @SerializedName(value = "vc")
    var versionCode: Int = 0

    /**
     * 更新版本名称。
     */
    @SerializedName(value = "vn")
    var versionName: String? = null

    /**
     * 新版本应用图标下载地址。
     */
    @SerializedName(value = "icon")
    var iconUrl: String? = null

    /**
     * 新版本应用名称。
     */
    @SerializedName(value = "name")
    var appName: String? = null

    /**
     * 新版本更新描述。
     */
    @SerializedName(value = "content")
    var content: String? = null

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
}
