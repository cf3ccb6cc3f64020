/*
 * Records one event per link about to load. "from" is the WebView's current url, the page being
 * left, and a null url becomes an empty string.
 */
package app.webview.report

import app.statistic.StatisticManager
import com.bytedance.sdk.bytebridge.web.context.webview.WebViewWrapper

/**
 * 网页跳转统计：每个将要打开的链接记一次事件（含来源页）
 */
object WebViewReporter {

    fun report(wrapper: WebViewWrapper, url: String?) {
        val params = mapOf("url" to url.orEmpty(), "from" to wrapper.webView?.url.orEmpty())
        StatisticManager.recordEventObject("webview_url_loading", params, "webview")
    }
}
