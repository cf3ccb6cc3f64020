// Stand-in for the Baidu mobads SDK (CPU novel content): plain views for a project without the vendor's AAR.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private static volatile boolean initialized;

    private BDAdConfig() {
    }

    /** Records that the SDK was started. */
    public void init() {
        initialized = true;
    }

    /**
     * The app name, appsid and debug flag are dropped and build ignores its context, whereas the
     * Baidu SDK configures itself from them.
     */
    public static class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
