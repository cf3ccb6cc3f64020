/*
 * Starts the ad SDK on demand and the content SDK after it. Both are held back until AdManager has
 * an app id, so calling init before a config exists does nothing and a later call completes the
 * setup.
 */
package adsdk

import android.content.Context
import app.ad.AdManager
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import debug.DebugLog
import logging.Logger

/**
 * 穿山甲 SDK 的入口：应用同意隐私后用 AdManager 的应用 id 初始化一次（短视频内容 SDK 随之初始化）。
 */
object AdManagerHolder {

    /**
     * Called from the Application's onPrivacyAccepted and again by AdManager when a config comes: a
     * first run has no app id until then.
     */
    fun init(context: Context) {
        // getAdManager is what starts the main SDK. The content SDK starts only once that yields a
        // manager, and isInitSuccess stops a repeat call from starting it again.
        if (getAdManager() != null && !DPSdk.isInitSuccess()) {
            DPSdk.init(context) { success -> Logger.d("AdManagerHolder", "dp init: $success") }
        }
    }

    /**
     * Null while the ads config has no app id (ads off) or the init failed; a later call tries again.
     */
    @Synchronized
    fun getAdManager(): TTAdManager? {
        // The app id is read fresh on each call, so a config that arrives later lets the next call
        // start the SDK; the lock stops two threads from both reaching TTAdSdk.init.
        val appId = AdManager.getAppId()
        if (appId.isNullOrEmpty()) return null
        TTAdSdk.getAdManager()?.let { return it }
        // Uses DebugLog.context rather than a caller's context, so any caller can ask; success or
        // failure is only logged.
        TTAdSdk.init(DebugLog.context, appId, object : TTAdSdk.InitCallback {
            override fun success() {
                Logger.d("AdManagerHolder", "csj init success")
            }

            override fun fail(code: Int, msg: String?) {
                Logger.d("AdManagerHolder", "csj init fail: $code, $msg")
            }
        })
        return TTAdSdk.getAdManager()
    }
}
