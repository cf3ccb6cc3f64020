/*
 * Models one app record read from JSON, with each property's key given by @SerializedName. Most
 * setters are private, so other code only reads them. The package name, the channel, recommend and
 * data analysis ids, source, the checked flag, the apk and app ids and the version code stay
 * writable, which lets FeedItem build an entity by hand. Every field type it holds must also be
 * Serializable.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The class is open so that DetailedAppEntity can add the detail-page fields on top of these.
 */
open class AppEntity : Serializable {

    /**
     * 应用图标url
     */
    @SerializedName("icon")
    var appIconUrl: String? = null
        private set

    /**
     * 包名
     */
    @SerializedName("package")
    var appPackageName: String? = null

    /**
     * 应用名称
     */
    @SerializedName("name")
    var appName: String? = null
        private set

    /**
     * md5
     */
    @SerializedName("md5")
    var apkFileMd5: String? = null
        private set

    /**
     * size
     */
    @SerializedName("size")
    var apkFileSize = 0L
        private set

    /**
     * 展示大小
     */
    @SerializedName("size_desc")
    var apkFileSizeDesc: String? = null
        private set

    /**
     * 日志渠道id
     */
    @SerializedName("channel_id")
    var channelId: String? = null

    /**
     * 上报id
     */
    @SerializedName("recommend_id")
    var recommendId: String? = null

    /**
     * data_analysis_id
     */
    @SerializedName("data_analysis_id")
    var dataAnalysisId: String? = null

    /**
     * source
     */
    @SerializedName("source")
    var source = 0

    /**
     * 应用类型，自渲染广告是ad_self_render
     */
    @SerializedName("app_type")
    private var appType: String? = null

    /**
     * 是否选中
     */
    @SerializedName("is_checked")
    var isChecked = false

    /**
     * 广告id
     */
    @SerializedName("adver_posid")
    var adverPosId: String? = null
        private set

    /**
     * apk_id, app_id and vc default to zero when the JSON leaves them out.
     */
    @SerializedName("apk_id")
    var apkId = 0L

    @SerializedName("app_id")
    var appId = 0L

    @SerializedName("vc")
    var appVersionCode = 0

    /**
     * The private app_type is read only here. The check is true only for the exact string
     * ad_self_render; null or any other value gives false.
     */
    fun isSelfRenderAd(): Boolean {
        return appType == "ad_self_render"
    }

    /**
     * 下载地址
     */
    @SerializedName("apk_url")
    var apkDownloadUrl: String? = null
        private set

    /**
     * vn
     */
    @SerializedName("vn")
    var appVersionName: String? = null
        private set

    /**
     * 分类名称
     */
    @SerializedName("kind_name")
    private var appCategoryName: String? = null

    /**
     * detail_feature
     */
    @SerializedName("detail_feature")
    private var appDetailFeature: String? = null

    /**
     * 下载描述
     */
    @SerializedName("down_desc")
    var apkDownloadDesc: String? = null
        private set

    /**
     * memo
     */
    @SerializedName("memo")
    var appMemo: String? = null
        private set
}
