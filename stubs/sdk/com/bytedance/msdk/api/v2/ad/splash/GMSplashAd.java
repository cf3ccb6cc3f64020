// Stand-in for the GroMore (msdk) mediation ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * A plain splash: a load answers after a post; showAd puts a text view into the container,
 * reports the show and clicks, and dismisses itself after a short time as a splash does.
 */
public class GMSplashAd {
    private static final long SHOW_MILLIS = 3000;

    private final Activity activity;
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, Object networkRequestInfo, GMSplashAdLoadCallback callback) {
        main.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onSplashAdLoadFail(new AdError(AdError.ERROR_EMPTY_AD_UNIT_ID, "ad unit id is empty"));
            } else {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText("广告 " + adUnitId);
        view.setGravity(Gravity.CENTER);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener == null) return;
        GMSplashAdListener shown = listener;
        view.setOnClickListener(v -> shown.onAdClicked());
        shown.onAdShow();
        // onAdSkip and onAdShowFail are never called and the view always dismisses itself after
        // SHOW_MILLIS, whereas GroMore's splash reports skips and failed shows.
        main.postDelayed(shown::onAdDismiss, SHOW_MILLIS);
    }
}
