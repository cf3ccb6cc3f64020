/*
 * Holds one update check result, filled by Gson from the JSON keys named in SerializedName. It is
 * Serializable, so it can be put into a Bundle or an Intent.
 */
package app.update

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 更新信息
 */
class UpdateInfo : Serializable {
    /**
     * 版本号
     */
    @SerializedName("version_code")
    val versionCode: String? = null

    /**
     * 版本标题
     */
    @SerializedName("version_name")
    val versionName: String? = null

    /**
     * 版本更新内容
     */
    @SerializedName("content")
    val updateDesc: String? = null

    /**
     * 下载地址
     */
    @SerializedName("url")
    val fileUrl: String? = null

    /**
     * 安装包大小
     */
    @SerializedName("size")
    private val fileSize: Long = 0

    /**
     * apk md5校验值
     */
    @SerializedName("md5")
    val fileMd5: String? = null

    /**
     * 是否更新
     */
    @SerializedName("update_flag")
    private val updateFlag = 0

    /**
     * True only when update_flag is exactly 1; 0, 2 or a missing key all give false.
     */
    val isUpdate: Boolean
        get() = updateFlag == 1

    /**
     * False for both a null and an empty url.
     */
    val hasFileUrl: Boolean
        get() = !fileUrl.isNullOrEmpty()
}
