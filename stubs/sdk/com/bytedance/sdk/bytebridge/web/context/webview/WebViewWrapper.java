// Stand-in for the ByteBridge web JS bridge: a small dispatch from a page to the app's registered methods.
package com.bytedance.sdk.bytebridge.web.context.webview;

import android.webkit.WebView;

/** The WebView a call came from, as the bridge hands it on. */
public final class WebViewWrapper {
    private final WebView webView;

    private WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    public static WebViewWrapper a(WebView webView) {
        return new WebViewWrapper(webView);
    }

    public WebView getWebView() {
        return webView;
    }
}
