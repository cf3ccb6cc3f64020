// Stand-in for the Baidu mobads SDK (CPU novel content): plain views for a project without the vendor's AAR.
package com.baidu.mobads.sdk.api;

import android.app.Application;

public final class NovelSDKConfig {
    private static volatile boolean initialized;

    private NovelSDKConfig() {
    }

    public static boolean isInitNovelSDK() {
        return initialized;
    }

    /** Records that the novel SDK was started. */
    public static void attachBaseContext(Application application, String appsid, String appName) {
        initialized = true;
    }
}
