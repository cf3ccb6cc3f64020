package adsdk

import app.ad.AdManager
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import debug.DebugLog
import logging.Logger

/**
 * 穿山甲 SDK 的入口：第一次取用时用 AdManager 的应用 id 初始化一次。
 */
object AdManagerHolder {

    /**
     * Null while no app id is configured or the init failed; a later call tries again.
     */
    @Synchronized
    fun getAdManager(): TTAdManager? {
        TTAdSdk.getAdManager()?.let { return it }
        val appId = AdManager.getAppId()
        if (appId.isNullOrEmpty()) return null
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
