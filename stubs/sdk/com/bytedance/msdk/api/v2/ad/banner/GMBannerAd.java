// Stand-in for the GroMore (msdk) mediation ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/** A plain banner: a load answers after a post; its view is a text view whose clicks are reported. */
public class GMBannerAd {
    private final Activity activity;
    private final String adUnitId;
    private GMBannerAdListener listener;
    private TextView bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new AdError(AdError.ERROR_EMPTY_AD_UNIT_ID, "ad unit id is empty"));
                return;
            }
            bannerView = new TextView(activity);
            bannerView.setText("广告 " + adUnitId);
            bannerView.setGravity(Gravity.CENTER);
            // Only clicks reach the listener; onAdShow and the other banner events are never
            // called, whereas GroMore reports them as its banner is shown.
            bannerView.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            callback.onAdLoaded();
        });
    }

    /** Null until loaded and after destroy. */
    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        bannerView = null;
        listener = null;
    }
}
