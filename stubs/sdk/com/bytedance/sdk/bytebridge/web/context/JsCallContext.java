// Stand-in for the ByteBridge web JS bridge: a small dispatch from a page to the app's registered methods.
package com.bytedance.sdk.bytebridge.web.context;

import android.webkit.WebView;

import org.json.JSONObject;

/** One call from the page: its JSON params and where its result goes. */
public final class JsCallContext {
    public interface ResultCallback {
        void onResult(JSONObject result);
    }

    private final JSONObject params;
    private final WebView webView;
    private final ResultCallback callback;

    public JsCallContext(JSONObject params, WebView webView, ResultCallback callback) {
        this.params = params;
        this.webView = webView;
        this.callback = callback;
    }

    public JSONObject getParams() {
        return params;
    }

    /** Null when the call did not come from a page. */
    public WebView getWebView() {
        return webView;
    }

    /** Hands the method's result back to the caller. */
    public void callback(JSONObject result) {
        callback.onResult(result);
    }
}
