// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Entry point: init records that it ran and answers its callback; the manager exists only after it. */
public final class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile TTAdManager manager;

    private TTAdSdk() {
    }

    public static void init(Context context, String appId, InitCallback callback) {
        if (appId == null || appId.isEmpty()) {
            if (callback != null) callback.fail(-1, "app id is empty");
            return;
        }
        manager = new TTAdManager();
        if (callback != null) callback.success();
    }

    /** Null until init has succeeded. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
