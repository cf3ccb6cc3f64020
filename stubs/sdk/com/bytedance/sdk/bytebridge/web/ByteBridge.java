// Stand-in for the ByteBridge web JS bridge: a small dispatch from a page to the app's registered methods.
package com.bytedance.sdk.bytebridge.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.context.JsCallContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Methods are registered by name. The page calls {@code ByteBridge.call(name, paramsJson, callbackId)};
 * the method runs on the main thread and its result reaches the page as
 * {@code window.byteBridgeCallback(callbackId, result)}. An unknown name or params that are not a JSON
 * object answer {code, msg} at once.
 */
public final class ByteBridge {
    public static final String JS_NAME = "ByteBridge";
    public static final int CODE_NO_METHOD = -2;
    public static final int CODE_BAD_PARAMS = -3;

    public interface MethodHandler {
        void handle(JsCallContext context);
    }

    private final Map<String, MethodHandler> methods = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final WebView webView;

    /** Attaches the bridge to the page's WebView. */
    public ByteBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, JS_NAME);
    }

    public void register(String name, MethodHandler handler) {
        methods.put(name, handler);
    }

    @JavascriptInterface
    public void call(String name, String params, String callbackId) {
        main.post(() -> dispatch(name, params, result -> main.post(() -> webView.evaluateJavascript(
            "window.byteBridgeCallback&&window.byteBridgeCallback(" + JSONObject.quote(callbackId) + "," + result + ")",
            null))));
    }

    /** Runs the method registered under name with the JSON params; its result goes to callback. */
    public void dispatch(String name, String params, JsCallContext.ResultCallback callback) {
        MethodHandler handler = methods.get(name);
        if (handler == null) {
            callback.onResult(error(CODE_NO_METHOD, "no method " + name));
            return;
        }
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            callback.onResult(error(CODE_BAD_PARAMS, "params are not a JSON object"));
            return;
        }
        handler.handle(new JsCallContext(json, webView, callback));
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
