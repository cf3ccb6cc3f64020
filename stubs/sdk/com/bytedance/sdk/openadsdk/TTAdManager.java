// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
