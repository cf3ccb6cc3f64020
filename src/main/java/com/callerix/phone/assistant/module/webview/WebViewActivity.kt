/*
 * Hosts one URL, passed through launch's bundle, in a WebView with JavaScript and DOM storage on.
 * Around it are a title bar, a progress bar, and loading and empty views. Page events come back
 * through PageClient, wrapped in WebViewClientProxy, and through PageChromeClient. Page start
 * clears loadFailed, a main-frame error sets it, and page finish hides the loading view and shows
 * the empty view only if that load failed. Back and the title back button step back through
 * history before finishing. Refresh and the empty view's retry both reload.
 */
package com.callerix.phone.assistant.module.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.stack.ActivityStack
import app.webview.WebViewClientProxy
import app.webview.monitor.WebViewMonitor
import bridge.appinfo.HostAppInfoBridgeMethod
import bridge.device.ContactsInsertMethod
import bridge.device.ContactsQueryMethod
import bridge.device.DialBridgeMethod
import click.DebouncedClickListener
import com.bytedance.sdk.bytebridge.web.ByteBridge
import com.callerix.phone.common.app.KiiBaseActivity
import device.ActivityNavigator
import ui.binding.ActivityWebviewPageBinding

/**
 * 网页页面：标题栏（返回、关闭、刷新）、进度条、加载与出错视图，页面可调用 JS 桥方法
 */
class WebViewActivity : KiiBaseActivity<ActivityWebviewPageBinding>() {

    companion object {
        private const val KEY_ARGS_URL = "args_web_url_key"

        fun launch(context: Context?, url: String?) {
            if (url.isNullOrEmpty()) return
            // The URL travels under KEY_ARGS_URL and is read back in onParseArguments.
            val bundle = Bundle().apply { putString(KEY_ARGS_URL, url) }
            ActivityNavigator.startActivity(context, WebViewActivity::class.java, bundle)
        }
    }

    private var url: String? = null

    /**
     * Set when the main frame fails; the page that loads next decides what is shown.
     */
    private var loadFailed = false

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityWebviewPageBinding =
        ActivityWebviewPageBinding.inflate(layoutInflater)

    override fun getStatusBarView(): View = binding.webviewStatusBar

    override fun isStatusBarLight(): Boolean = true

    override fun onParseArguments(arguments: Bundle?) {
        // Missing arguments leave url null, which initView shows as the empty view without loading
        // anything.
        url = arguments?.getString(KEY_ARGS_URL)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        binding.webviewTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                goBackOrFinish()
            }
        })
        binding.webviewCloseView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityStack.finishActivity(this@WebViewActivity)
            }
        })
        binding.webviewTitleRefresh.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                reload()
            }
        })
        binding.webviewDataEmpty.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                reload()
            }
        })
        val webView = binding.webviewWebview
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClientProxy(PageClient())
        webView.webChromeClient = PageChromeClient()
        registerBridge(webView)
        if (url.isNullOrEmpty()) {
            binding.webviewDataEmpty.visibility = View.VISIBLE
        } else {
            binding.webviewDataLoading.visibility = View.VISIBLE
            webView.loadUrl(url!!)
        }
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    override fun onReleaseResources() {
        // Destroys the WebView when the activity releases its resources; the view must not be used
        // after this.
        binding.webviewWebview.destroy()
    }

    private fun goBackOrFinish() {
        // After following two links, for example, back returns twice through history, and the
        // third press finishes the activity.
        if (binding.webviewWebview.canGoBack()) {
            binding.webviewWebview.goBack()
        } else {
            ActivityStack.finishActivity(this)
        }
    }

    private fun reload() {
        // Without a URL nothing reloads, and the empty view stays.
        if (url.isNullOrEmpty()) return
        binding.webviewDataEmpty.visibility = View.GONE
        binding.webviewDataLoading.visibility = View.VISIBLE
        // If the WebView has no current page, the saved url is loaded. Otherwise the page now
        // shown is reloaded, which may differ from url after navigation.
        if (binding.webviewWebview.url.isNullOrEmpty()) {
            binding.webviewWebview.loadUrl(url!!)
        } else {
            binding.webviewWebview.reload()
        }
    }

    /**
     * The page can call x.getAppInfo, x.dial, x.insertContact and x.queryContacts.
     */
    private fun registerBridge(webView: WebView) {
        val bridge = ByteBridge(webView)
        val methods = listOf(
            HostAppInfoBridgeMethod(),
            DialBridgeMethod(),
            ContactsInsertMethod(),
            ContactsQueryMethod()
        )
        for (method in methods) {
            // Methods whose isEnabled is false are never registered, so the page cannot call them.
            // Each registered name forwards the call's argument to that method's handle.
            if (method.isEnabled()) bridge.register(method.name) { method.handle(it) }
        }
    }

    private inner class PageClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // WebViewMonitor decides for each URL; returning true stops the WebView from loading
            // it.
            return WebViewMonitor.shouldOverrideUrl(view, request.url.toString())
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Reset per page, so an error on an earlier page does not carry over to this one.
            loadFailed = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            binding.webviewDataLoading.visibility = View.GONE
            // The empty view shows only when this page's load set loadFailed.
            binding.webviewDataEmpty.visibility = if (loadFailed) View.VISIBLE else View.GONE
        }

        /**
         * The form WebViewClientProxy passes on: the framework calls it for a failed main frame.
         */
        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            loadFailed = true
        }
    }

    private inner class PageChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            binding.webviewProgressBar.progress = newProgress.toFloat()
            // The bar hides at 100 and reappears when the next load reports a lower value.
            binding.webviewProgressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            binding.webviewTitleView.text = title
        }
    }
}
