/*
 * Wraps an optional WebViewClient and forwards each WebView callback to it, falling back to the
 * base WebViewClient behaviour when there is no delegate. Two hooks add work before forwarding:
 * page starts go to WebViewMonitor first, and URL-loading checks are reported to WebViewReporter.
 * Callbacks added in later API levels reach the delegate only when SDK_INT is at least that level;
 * otherwise the base method runs. The delegate is the proxy's only state.
 */
package app.webview

import app.webview.monitor.WebViewMonitor
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.bytedance.sdk.bytebridge.web.context.webview.WebViewWrapper
import app.webview.report.WebViewReporter

class WebViewClientProxy(private val delegate: WebViewClient?) : WebViewClient() {
  /**
   * In the Unit-returning callbacks that use ?. then ?:, the delegate's call yields Unit, never
   * null, so super runs only when there is no delegate, never in addition to it.
   */
  override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
    delegate?.doUpdateVisitedHistory(view, url, isReload) ?: super.doUpdateVisitedHistory(view, url, isReload)
  }

  override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
    delegate?.onFormResubmission(view, dontResend, resend)
      ?: super.onFormResubmission(view, dontResend, resend)
  }

  override fun onLoadResource(view: WebView?, url: String?) {
    delegate?.onLoadResource(view, url) ?: super.onLoadResource(view, url)
  }

  override fun onPageCommitVisible(view: WebView?, url: String?) {
    // Forwarding needs both a delegate and API 23 or later; otherwise the base method runs.
    if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      delegate.onPageCommitVisible(view, url)
    } else {
      super.onPageCommitVisible(view, url)
    }
  }

  override fun onPageFinished(view: WebView?, url: String?) {
    delegate?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
  }

  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    // The monitor sees every page start, before the delegate and whether or not one is set.
    WebViewMonitor.onPageStarted(view, url, favicon)
    delegate?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
  }

  override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
    // Delegate forwarding starts at API 21 here; on older devices the base method handles the
    // request.
    if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      delegate.onReceivedClientCertRequest(view, request)
    } else {
      super.onReceivedClientCertRequest(view, request)
    }
  }

  override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    delegate?.onReceivedError(view, errorCode, description, failingUrl)
      ?: super.onReceivedError(view, errorCode, description, failingUrl)
  }

  override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?,
                                         realm: String?) {
    delegate?.onReceivedHttpAuthRequest(view, handler, host, realm)
      ?: super.onReceivedHttpAuthRequest(view, handler, host, realm)
  }

  override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
    if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      delegate.onReceivedHttpError(view, request, errorResponse)
    } else {
      super.onReceivedHttpError(view, request, errorResponse)
    }
  }

  override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?,
                                      args: String?) {
    delegate?.onReceivedLoginRequest(view, realm, account, args)
      ?: super.onReceivedLoginRequest(view, realm, account, args)
  }

  override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
    delegate?.onReceivedSslError(view, handler, error)
      ?: super.onReceivedSslError(view, handler, error)
  }

  override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
    // A false result means the renderer loss is not handled, and the system then ends the app
    // process.
    return if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From API 26 on, the delegate's answer decides whether the renderer loss counts as handled.
      delegate.onRenderProcessGone(view, detail)
    } else {
      super.onRenderProcessGone(view, detail)
    }
  }

  @RequiresApi(Build.VERSION_CODES.O_MR1)
  override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int,
                                 callback: SafeBrowsingResponse?) {
    delegate?.onSafeBrowsingHit(view, request, threatType, callback)
      ?: super.onSafeBrowsingHit(view, request, threatType, callback)
  }

  override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
    delegate?.onScaleChanged(view, oldScale, newScale) ?: super.onScaleChanged(view, oldScale, newScale)
  }

  override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
    delegate?.onTooManyRedirects(view, cancelMsg, continueMsg)
      ?: super.onTooManyRedirects(view, cancelMsg, continueMsg)
  }

  override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
    delegate?.onUnhandledKeyEvent(view, event) ?: super.onUnhandledKeyEvent(view, event)
  }

  /**
   * Unlike the request-based overload, a null from the delegate also falls through to the base
   * method, so super gets a second chance whenever the delegate does not intercept.
   */
  override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
    var ret: WebResourceResponse? = null
    delegate?.let { ret = it.shouldInterceptRequest(view, url) }
    if (ret == null) {
      ret = super.shouldInterceptRequest(view, url)
    }
    return ret
  }

  override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
    // The delegate's Boolean is never null, so its answer is final whenever a delegate exists.
    return delegate?.shouldOverrideKeyEvent(view, event) ?: super.shouldOverrideKeyEvent(view, event)
  }

  override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
    // Reporting and the monitor check both run before the delegate is asked, for every URL,
    // whether or not a delegate is set.
    WebViewReporter.report(WebViewWrapper.a(view), url)

    val shouldOverrideUrl = WebViewMonitor.shouldOverrideUrl(view, url)

    // || binds looser than ?:, so this reads as (delegate or base result) || shouldOverrideUrl.
    // The monitor can force an override but never cancel one; for example, delegate false and
    // monitor true returns true.
    return delegate?.shouldOverrideUrlLoading(view, url)
      ?: super.shouldOverrideUrlLoading(view, url) || shouldOverrideUrl
  }

  override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    // The request-based error callback reaches the delegate only from API 23, while the
    // String-based overload above has no version check.
    if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      delegate.onReceivedError(view, request, error)
    } else {
      super.onReceivedError(view, request, error)
    }
  }

  override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
    // Here a null from the delegate is returned as is; the base method runs only when there is no
    // delegate or the device is below API 21.
    if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return delegate.shouldInterceptRequest(view, request)
    } else {
      return super.shouldInterceptRequest(view, request)
    }
  }

  @SuppressLint("NewApi") override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    // With a null request, request?.url.toString() gives the text "null", and that text is what
    // gets reported.
    if (view != null) {
      WebViewReporter.report(WebViewWrapper.a(view), request?.url.toString())
    }

    // This overload skips WebViewMonitor, so only the String overload lets the monitor force an
    // override.
    if (delegate != null) {
      return delegate.shouldOverrideUrlLoading(view, request)
    } else {
      return super.shouldOverrideUrlLoading(view, request)
    }
  }
}
