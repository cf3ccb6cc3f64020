/*
 * Gson maps the app's own upgrade-check reply onto these fields by their JSON names. hasUpdate
 * reads the flag and isValid checks the download URL, and the two checks are independent.
 */
package com.callerix.phone.assistant.module.upgrade.appself.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AppUpgradeResponse : Serializable {

    /**
     * 是否有新版本更新的标识。
     */
    @SerializedName(value = "update_flag")
    var updateFlag: Int = 0

    /**
     * 新版本的版本名。
     */
    @SerializedName(value = "version_name")
    var versionName: String? = null

    /**
     * 新版本版本号。
     */
    @SerializedName(value = "version_code")
    var versionCode: String? = null

    /**
     * 新版本更新说明。
     */
    @SerializedName(value = "content")
    var updateDesc: String? = null

    /**
     * 新版本apk包文件下载地址。
     */
    @SerializedName(value = "url")
    var fileUrl: String? = null

    /**
     * 新版本apk包文件长度，单位是字节(byte)。
     */
    @SerializedName(value = "size")
    var fileSize: Long = 0

    /**
     * 新版本apk包文件MD5值，用于文件完整性的校验。
     */
    @SerializedName(value = "md5")
    var fileMd5: String? = null

    /**
     * Only the URL is checked, so an empty string counts as invalid; size and MD5 are not
     * examined.
     */
    fun isValid(): Boolean = !fileUrl.isNullOrEmpty()

    fun hasUpdate(): Boolean {
        // Only the exact value 1 means an update, so 0 (the default when the key is absent) or any
        // other value means none.
        return updateFlag == 1
    }

}
