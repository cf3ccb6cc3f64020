/*
 * Holds one popup read from JSON by Gson through the SerializedName keys, and turns a click into a
 * screen jump chosen by showType. showFeature says what to open: an app for the detail screen, a
 * list key for the one-page list, or a URL for the web view.
 */
package com.callerix.phone.assistant.configs.objects

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.storedata.objects.AppBriefEntity
import com.callerix.phone.assistant.module.webview.WebViewActivity
import assist.lib.app.core.support.store.detail.AppDetailRefs
import java.io.Serializable

class IndexPopup : Serializable {

    //弹窗图片地址
    @SerializedName("image")
    var image: String? = null

    //点击图片之后的跳转类型
    @SerializedName("show_type")
    var showType = 0

    //点击跳转的特征值：如：app的特征值，则展示app详情；如：列表特征值，则展示该列表；如：网页url，则显示网页
    @SerializedName("show_feature")
    var showFeature: String? = null

    @SerializedName("delay")
    var showDelay: Int = 0

    @SerializedName("pop_type")
    var popType: Int = 0

    //链接标题
    @SerializedName("title")
    var title: String? = null

    /**
     * Dispatches on showType. 0 opens app detail with showFeature, 1 opens the list page with
     * title and showFeature, and 2 loads showFeature in the web view. Any other value, such as 3,
     * does nothing.
     */
    fun dealWithClickAction(context: Context?) {
        if (showType == APP_IMAGE_TYPE_SINGLE) {
            val entity = AppBriefEntity()
            entity.setAppPackageName(showFeature)
            AppDetailActivity.start(context, showFeature, AppDetailRefs.detailSource())
        } else if (showType == APP_IMAGE_TYPE_APPLIST) {
            OnePageShowActivity.start(context, title, showFeature)
        } else if (showType == APP_IMAGE_TYPE_WEBVIEW) {
            WebViewActivity.launch(context, showFeature)
        }
    }

    override fun toString(): String {
        return "IndexPopup(image=$image, showType=$showType, showFeature=$showFeature, showDelay=$showDelay, popType=$popType, title=$title)"
    }

    /**
     * showType starts at 0, so a popup whose JSON lacks show_type is handled as a single-app jump.
     */
    companion object {
        const val POP_TYPE_CLOSE = 0
        const val POP_TYPE_EVERY = 1
        const val POP_TYPE_ONCE = 2

        //跳转类型：0.单个应用，1.应用列表，2.网页，3.通知
        const val APP_IMAGE_TYPE_SINGLE = 0
        const val APP_IMAGE_TYPE_APPLIST = 1
        const val APP_IMAGE_TYPE_WEBVIEW = 2
        const val APP_IMAGE_TYPE_NOTIFICATION = 3
    }
}
