// Stand-in for the GroMore (msdk) mediation ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdListener {
    void onAdClicked();

    void onAdShow();

    void onAdShowFail(AdError error);

    void onAdClosed();

    void onAdOpened();

    void onAdLeftApplication();
}
