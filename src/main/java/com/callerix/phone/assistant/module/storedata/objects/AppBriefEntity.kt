/*
 * Gson model of an app summary and the open base that AppDetailEntity extends with detail fields.
 * Each field maps to one JSON key through SerializedName, and any key that is missing leaves its
 * default of null, 0 or false. isAdvertise derives a flag from appType rather than reading one
 * from JSON.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 描述: app简要信息
 */
open class AppBriefEntity : Serializable {
    @SerializedName("package")
    var appPackageName: String? = null

    /**
     * A Long, so sizes past the Int range do not overflow; it defaults to 0 when absent.
     */
    @SerializedName("size")
    var apkFileSize = 0L

    @SerializedName("apk_url")
    var apkDownloadUrl: String? = null

    @SerializedName("icon")
    var appIconUrl: String? = null

    @SerializedName("name")
    var appName: String? = null

    @SerializedName("memo")
    var appMemo: String? = null

    @SerializedName("vn")
    var appVersionName: String? = null

    @SerializedName("vc")
    var appVersionCode = 0

    /**
     * Mapped from is_checked, so a parsed item starts with the server's value, or false when the
     * key is missing.
     */
    @SerializedName("is_checked")
    var isChecked = false//是否被选中

    @SerializedName("down_desc")
    var apkDownloadDesc: String? = null

    @SerializedName("size_desc")
    var apkFileSizeDesc: String? = null

    @SerializedName("kind_name")
    var appCategoryName: String? = null


    @SerializedName("md5")
    var apkFileMd5: String? = null

    @SerializedName("app_type")
    var appType: String? = null

    @SerializedName("adver_posid")
    var adverPosId: String? = null

    @SerializedName("recommend_id")
    var recommendId: String? = null

    @SerializedName("channel_id")
    var channelId: String? = null

    @SerializedName("source")
    var source = 0

    @SerializedName("data_analysis_id")
    var dataAnalysisId: String? = null

    /**
     * apkId and appId are Longs that default to 0 when their keys are missing.
     */
    @SerializedName("apk_id")
    var apkId: Long = 0

    @SerializedName("app_id")
    var appId: Long = 0

    @SerializedName("detail_feature")
    var appDetailFeature: String? = null

    /**
     * True only when appType equals "ad_self_render" exactly; null or any other value gives false.
     * It has no backing field, so Gson neither reads nor writes it.
     */
    val isAdvertise: Boolean
        get() = if ("ad_self_render" == appType) {
            true
        } else {
            false
        }

}
