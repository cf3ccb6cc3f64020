/*
 * Loads a full-screen video ad through the ad SDK and shows it once its media is cached. requestAd
 * starts the load with this object as listener. onFullScreenVideoAdLoad attaches the interaction
 * listener, and onFullScreenVideoCached(ad) shows the ad if the activity is still active.
 */
package ads.request

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.callerix.phone.common.app.KiiBaseActivity
import app.statistic.StatisticManager
import debug.DebugLog
import logging.Logger
import app.ad.AdManager
import adsdk.AdManagerHolder

/**
 * CSJ 全屏视频广告请求类，用于加载并展示广告。
 * 实现 [TTAdNative.FullScreenVideoAdListener] 接口来处理广告加载回调。
 */
class CsjInteractionAdRequest(private val activity: KiiBaseActivity<*>) : InteractionAdRequest(), TTAdNative.FullScreenVideoAdListener {

    private val tag = "CsjInteractionAdRequest"

    /**
     * Attached to each loaded ad. Only the bar click does more than log: it records the
     * adsdk_clicked event.
     */
    private val interactionListener = object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdVideoBarClick() {
            Logger.d(tag, "onAdVideoBarClick")
            // 广告点击统计
            StatisticManager.recordEvent("adsdk_clicked", "adsdk")
        }

        override fun onAdShow() {
            Logger.d(tag, "onAdShow")
        }

        override fun onAdClose() {
            Logger.d(tag, "onAdClose")
        }

        override fun onVideoComplete() {
            Logger.d(tag, "onVideoComplete")
        }

        override fun onSkippedVideo() {
            Logger.d(tag, "onSkippedVideo")
        }
    }

    /**
     * Returns false when no code id is configured or no ad native can be created. True only means
     * the load started, because the outcome arrives later through the callbacks.
     */
    override fun requestAd(): Boolean {
        val codeId = AdManager.getInteractionCodeId(0)
        if (codeId.isNullOrEmpty()) return false
        Logger.d(tag, "requestInteractionAd=$codeId")
        // 1. 通过 TTAdManager 创建 TTAdNative 广告获取类对象
        val ttAdNative = AdManagerHolder.getAdManager()?.createAdNative(activity) ?: return false
        // 2. 调用 TTAdNative 的 loadFullScreenVideoAd 方法，传入广告请求参数和回调监听器
        ttAdNative.loadFullScreenVideoAd(AdSlot.Builder()
            // 广告代码位 ID
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(300f, 300f)
            // 是否支持 DeepLink
            .setSupportDeepLink(true)
            // 竖屏
            .setOrientation(TTAdConstant.VERTICAL)
            .build(), this)
        return true
    }

    /**
     * 广告加载失败的回调
     * @param code 错误码
     * @param message 错误信息
     */
    override fun onError(code: Int, message: String?) {
        Logger.d(tag, "onError:code=$code,msg=$message")
    }

    /**
     * 广告加载成功的回调
     * @param ad 广告对象
     */
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        Logger.d(tag, "onFullScreenVideoAdLoad ad type -> ${ad?.fullVideoAdType}")
        // Attaches the logging and click listener to the loaded ad; a null ad is skipped.
        ad?.setFullScreenVideoAdInteractionListener(interactionListener)
    }

    /**
     * The no-argument cache callback only logs. Showing is done by the overload that receives the
     * ad.
     */
    @Deprecated("Deprecated in Java")
    override fun onFullScreenVideoCached() {
        Logger.d(tag, "onFullScreenVideoCached")
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        Logger.d(tag, "onFullScreenVideoCached ad -> $ad")
        // Shows nothing if the activity is no longer active or no ad was delivered. A throw while
        // showing is swallowed, and its trace is printed only in debug builds.
        if (activity.isActive() && ad != null) {
            try {
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
            } catch (e: Throwable) {
                if (DebugLog.isDebug()) e.printStackTrace()
            }
        }
    }
}
