/*
 * Base for a method that pages can call. A call enters through handle(JsCallContext), where the
 * page's WebView must pass isEnabledFor. The call's params then go to the subclass's handle, with
 * a callback that turns the answer map into JSON for the page. onSuccess and onFailure build that
 * map, and provideContext gives a subclass the calling page's Context.
 */
package bridge.core

import android.net.Uri
import android.webkit.WebView
import app.network.BaseUrlConfig
import bridge.BridgeContract
import bridge.BridgeParams
import bridge.BridgeType
import com.bytedance.sdk.bytebridge.web.context.JsCallContext
import java.lang.ref.WeakReference
import org.json.JSONObject
import web.bridge.JsBridgeHandler

/**
 * 一个 JS 桥方法：按 name 注册，网页调用时先检查访问级别，再以 JSON 参数调用 handle
 */
abstract class BridgeMethod : JsBridgeHandler {

    abstract val name: String

    abstract val access: BridgeContract.AccessType

    /**
     * Weak so the method doesn't keep a closed page alive; it points at the page of the latest
     * permitted call.
     */
    private var webViewRef: WeakReference<WebView>? = null

    open fun provideParamModel(): Class<*>? = null

    open fun provideResultModel(): Class<*>? = null

    abstract fun handle(params: BridgeParams, callback: BridgeContract.BridgeCallback, type: BridgeType)

    override fun handle(callContext: JsCallContext) {
        // Every answer, success or failure, goes back to the page through this wrapper as a
        // JSONObject built from the map.
        val callback = object : BridgeContract.BridgeCallback {
            override fun onResult(result: Map<String, Any?>) {
                callContext.callback(JSONObject(result))
            }
        }
        val webView = callContext.webView
        if (webView == null || !isEnabledFor(webView)) {
            onFailure(callback, CODE_NO_ACCESS, "$name is not open to this page")
            return
        }
        // Stored before the subclass runs, so provideContext inside handle finds this page's
        // Context.
        webViewRef = WeakReference(webView)
        handle(BridgeParams(callContext.params), callback, BridgeType.WEB)
    }

    override fun isEnabledFor(webView: WebView): Boolean {
        if (!isEnabled()) return false
        if (access == BridgeContract.AccessType.PUBLIC) return true
        // Only hosts are compared. A PROTECT method passes for any page on BaseUrlConfig.baseUrl's
        // host, whatever its path, and fails for a page with no url or no host.
        val host = Uri.parse(webView.url ?: return false).host
        return host != null && host == Uri.parse(BaseUrlConfig.baseUrl).host
    }

    override fun isEnabled(): Boolean = access != BridgeContract.AccessType.PRIVATE

    /**
     * The context of the page that made the call, when it is a clazz.
     */
    fun <T> provideContext(clazz: Class<T>): T? {
        val context = webViewRef?.get()?.context
        // Null when no call has come yet, the page has gone, or its Context is not a clazz.
        return if (clazz.isInstance(context)) clazz.cast(context) else null
    }

    fun onSuccess(callback: BridgeContract.BridgeCallback, data: Map<String, Any?>, msg: String = "") {
        // A success answer always carries data, even an empty map; a failure carries only code and
        // msg.
        callback.onResult(mapOf("code" to CODE_SUCCESS, "msg" to msg, "data" to data))
    }

    fun onFailure(callback: BridgeContract.BridgeCallback, code: Int, msg: String = "") {
        callback.onResult(mapOf("code" to code, "msg" to msg))
    }

    companion object {
        const val CODE_SUCCESS = 1
        /**
         * Sent when access is refused; methods that lack a Context fail with 0 instead.
         */
        const val CODE_NO_ACCESS = -1
    }
}
