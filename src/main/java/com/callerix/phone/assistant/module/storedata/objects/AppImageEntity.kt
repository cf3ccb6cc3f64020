/*
 * Gson model of an image item whose showType decides what a tap does. dealWithClickAction
 * dispatches on that type. For a single app it builds an AppBriefEntity from the item's own
 * fields, reports the click and the exposure, then opens the detail page. For an app list or a web
 * page it opens the matching activity. enableDownload reads a separate integer flag.
 */
package com.callerix.phone.assistant.module.storedata.objects

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.webview.WebViewActivity

import app.core.assistant.base.module.exposure.ExposureList
import app.core.assistant.base.module.page.refs.AppDetailRefs
import app.core.assistant.base.module.report.click.ClickReport

import java.io.Serializable

class AppImageEntity : Serializable {
    /**
     * Read by enableDownload, where only the value 1 allows a download.
     */
    @SerializedName("if_downloadable")
    var downloadStatus = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("show_type")
    var showType = 0

    @SerializedName("app")
    var appEntity: AppBriefEntity? = null

    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("web_url")
    var webUrl: String? = null

    /**
     * Its use depends on showType: the package name when opening a single app, and the second
     * argument to OnePageShowActivity for an app list.
     */
    @SerializedName("show_feature")
    var showFeature: String? = null

    @SerializedName("recommend_id")
    var recommendId: String? = null

    @SerializedName("channel_id")
    var channelId: String? = null

    @SerializedName("data_analysis_id")
    var dataAnalysisId: String? = null

    @SerializedName("source")
    var source = 0

    @SerializedName("apk_id")
    var apkId: Long = 0

    @SerializedName("app_id")
    var appId: Long = 0


    @SerializedName("vc")
    var appVersionCode = 0

    fun dealWithClickAction(context: Context?) {
        // The branches compare showType against the companion constants 0, 1 and 2; any other
        // value does nothing.
        if (showType == APP_IMAGE_TYPE_SINGLE) {
            // A fresh summary is filled from this item's own tracking fields rather than from
            // appEntity, so the click and exposure reports carry this item's ids.
            val appBriefEntity = AppBriefEntity()
            appBriefEntity.appPackageName = showFeature
            appBriefEntity.channelId = channelId
            appBriefEntity.recommendId = recommendId
            appBriefEntity.dataAnalysisId = dataAnalysisId
            appBriefEntity.source = source
            appBriefEntity.apkId = apkId
            appBriefEntity.appId = appId
            appBriefEntity.appVersionCode = appVersionCode
            // The click and exposure are both reported before the detail screen starts, and the
            // exposure and launch each receive a value from AppDetailRefs.refs().
            ClickReport.reportClick(showFeature, appBriefEntity)
            ExposureList.report(arrayListOf(appBriefEntity), AppDetailRefs.refs(), false, 200)
            AppDetailActivity.start(context, showFeature, AppDetailRefs.refs())
        } else if (showType == APP_IMAGE_TYPE_APPLIST) {
            // The title and showFeature are passed straight to OnePageShowActivity.
            OnePageShowActivity.start(context, title, showFeature)
        } else if (showType == APP_IMAGE_TYPE_WEBVIEW) {
            WebViewActivity.launch(context, webUrl)
        }
    }

    fun enableDownload(): Boolean {
        return downloadStatus == 1
    }

    companion object {
        const val APP_IMAGE_TYPE_SINGLE = 0
        const val APP_IMAGE_TYPE_APPLIST = 1
        const val APP_IMAGE_TYPE_WEBVIEW = 2
    }
}
