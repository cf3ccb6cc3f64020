// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A plain splash: once a listener is set it reports the show, reports clicks on its view, and
 * closes itself after a short time as a splash does.
 */
public class CSJSplashAd {
    private static final long SHOW_MILLIS = 3000;
    private static final int CLOSE_TYPE_TIME_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final View splashView;

    CSJSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        if (listener == null) return;
        splashView.setOnClickListener(v -> listener.onSplashAdClick(this));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onSplashAdShow(this));
        main.postDelayed(() -> listener.onSplashAdClose(this, CLOSE_TYPE_TIME_OVER), SHOW_MILLIS);
    }
}
