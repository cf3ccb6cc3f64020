/*
 * Models one feed entry read from JSON that points at an app, an article or a web page. The
 * tracking fields are private and reach other code only through openByShowType, which turns the
 * entry into navigation. isDownloadable is true only when if_downloadable is exactly 1.
 */
package app.model2

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.webview.WebViewActivity
import app.report.ReportManager
import store.data.StoreDataManager
import store.recommend.RecommendManager
import java.io.Serializable

class FeedItem : Serializable {

    /**
     * 应用实体
     */
    @SerializedName("app")
    var appEntity: AppEntity? = null
        private set

    /**
     * 0应用软件；1文章；2webview
     */
    @SerializedName("show_type")
    var showType = 0
        private set

    /**
     * 价值数据
     */
    @SerializedName("show_feature")
    var showFeature: String? = null
        private set

    /**
     * 标题
     */
    @SerializedName("title")
    var title: String? = null
        private set

    /**
     * 图片url
     */
    @SerializedName("image_url")
    var imageUrl: String? = null
        private set

    /**
     * 文字描述
     */
    @SerializedName("desc")
    private var desc: String? = null

    /**
     * web地址
     */
    @SerializedName("web_url")
    private var webUrl: String? = null

    /**
     * 是否可下载 1可下载 0不可下载
     */
    @SerializedName("if_downloadable")
    private var downloadStatus = 0

    /**
     * 日志渠道id
     */
    @SerializedName("channel_id")
    private var channelId: String? = null

    /**
     * 上报id
     */
    @SerializedName("recommend_id")
    private var recommendId: String? = null

    /**
     * These mirror the AppEntity fields with the same keys and are copied into it for show type 0;
     * the numbers default to zero when missing.
     */
    @SerializedName("data_analysis_id")
    private var dataAnalysisId: String? = null

    @SerializedName("source")
    private var source = 0

    @SerializedName("apk_id")
    private var apkId = 0L

    @SerializedName("app_id")
    private var appId = 0L

    @SerializedName("vc")
    private var appVersionCode = 0

    /**
     * 是否可下载
     */
    val isDownloadable: Boolean
        get() = downloadStatus == 1

    /**
     * 根据 showType 进行跳转
     */
    fun openByShowType(context: Context?) {
        // Type 0 treats showFeature as a package name, type 1 passes title and showFeature to the
        // one-page screen, type 2 opens webUrl, and any other value does nothing.
        if (showType == 0) {
            // Inside apply, the bare names resolve to the new AppEntity, the innermost receiver,
            // so each right side needs this@FeedItem. Without it, the entity's own null or zero
            // fields would be copied onto themselves.
            val entity = AppEntity().apply {
                    appPackageName = showFeature
                    channelId = this@FeedItem.channelId
                    recommendId = this@FeedItem.recommendId
                    dataAnalysisId = this@FeedItem.dataAnalysisId
                    source = this@FeedItem.source
                    apkId = this@FeedItem.apkId
                    appId = this@FeedItem.appId
                    appVersionCode = this@FeedItem.appVersionCode
                }
            // The entity is cached under the package name and reported as a one-item list, both
            // before the detail screen starts with the same report key.
            RecommendManager.putCacheEntry(showFeature, entity)
            StoreDataManager.reportCardEvent(
                arrayListOf(entity),
                ReportManager.getOtherReportKey(),
                false,
                200
            )
            AppDetailActivity.startActivity(context, showFeature, ReportManager.getOtherReportKey())
        } else if (showType == 1) {
            OnePageShowActivity.launch(context, title, showFeature)
        } else if (showType == 2) {
            WebViewActivity.launch(context, webUrl)
        }
    }
}
