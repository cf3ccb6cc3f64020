/*
 * Contract for handling a web bridge call and reporting whether handling is enabled.
 */
package web.bridge

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.context.JsCallContext

interface JsBridgeHandler {
    /**
     * 供外部回调
     */
    fun handle(callContext: JsCallContext)

    fun isEnabledFor(webView: WebView): Boolean

    fun isEnabled(): Boolean
}
