/*
 * Logs each page start and decides which links leave the WebView. Web schemes stay inside, and any
 * other scheme is opened through ActivityNavigator.
 */
package app.webview.monitor

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import device.ActivityNavigator
import logging.Logger

/**
 * 网页加载监控：记录页面开始加载，把 WebView 打不开的链接交给系统
 */
object WebViewMonitor {

    private const val TAG = "WebViewMonitor"

    /**
     * Schemes the WebView loads itself; a link with any other scheme leaves the page.
     */
    private val WEB_SCHEMES = setOf("http", "https", "about", "data", "javascript", "file", "blob")

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.d(TAG, "onPageStarted $url")
    }

    /**
     * True when the link was handed to another app (market:, tel:, an app's own scheme ...).
     */
    fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        // Lowercased so a link written with "HTTPS" still stays in the WebView. A relative link
        // has no scheme and stays too. A "tel:" link is handed on and returns true.
        val scheme = Uri.parse(url).scheme?.lowercase()
        if (scheme == null || scheme in WEB_SCHEMES) return false
        ActivityNavigator.openDeepLink(view.context, url)
        return true
    }
}
