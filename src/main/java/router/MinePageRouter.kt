/*
 * Opens fixed pages under the configured base URL in WebViewActivity, using the process context
 * held by DebugLog.
 */
package router

import app.network.BaseUrlConfig
import com.callerix.phone.assistant.module.webview.WebViewActivity
import debug.DebugLog

/**
 * 我的页面与协议链接打开的网页：服务器在 base URL 下提供 privacy/service/feedback 页面
 */
object MinePageRouter {

    fun openUserPrivacy() = openPage("privacy.html")

    fun openUserService() = openPage("service.html")

    fun openSuggestion() = openPage("feedback.html")

    private fun openPage(page: String) {
        // trimEnd prevents a double slash: a base of "x/" and a base of "x" both give
        // "x/privacy.html".
        WebViewActivity.launch(DebugLog.context, BaseUrlConfig.baseUrl.trimEnd('/') + "/" + page)
    }
}
