/*
 * Loads an interstitial full-screen ad through the mediation SDK and shows it once its media is
 * cached. requestAd creates the ad, keeps it in a field and starts loading with this object as
 * callback. onInterstitialFullCached later reads that field to show it, while the load and failure
 * callbacks only log.
 */
package ads.request

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull
import com.callerix.phone.common.app.KiiBaseActivity
import device.DeviceInfo
import logging.Logger
import app.ad.AdManager

class GroInteractionAdRequest(private val activity: KiiBaseActivity<*>) : InteractionAdRequest(), GMInterstitialFullAdLoadCallback {

    private val tag = "GroInteractionAdRequest"

    /**
     * Set by each requestAd call, replacing any earlier ad, and read when the cache callback
     * fires.
     */
    private var ad: GMInterstitialFullAd? = null

    /**
     * Returns false without loading when no code id is configured. Otherwise it returns true once
     * the load has started, before any result.
     */
    override fun requestAd(): Boolean {
        val codeId = AdManager.getInteractionCodeId(1)
        if (codeId.isNullOrEmpty()) return false
        Logger.d(tag, "requestInteractionAd=$codeId")
        ad = GMInterstitialFullAd(activity, codeId)
        val slot = GMAdSlotInterstitialFull.Builder()
            // 百度广告配置
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            // 广点通广告配置
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            // 设置请求的图片宽高
            .setImageAdSize(600, 600)
            // 静音播放
            .setMuted(true)
            // 播放音量
            .setVolume(0f)
            // 穿山甲参数：设置用户 ID
            .setUserID(DeviceInfo.getAndroidId(activity))
            // 穿山甲参数：设置奖励名称
            .setRewardName("金币")
            // 穿山甲参数：设置奖励数量
            .setRewardAmount(3)
            // 横屏
            .setOrientation(2).build()
        ad?.loadAd(slot, this)
        return true
    }

    override fun onInterstitialFullAdLoad() {
        Logger.d(tag, "onInterstitialLoad")
    }

    override fun onInterstitialFullCached() {
        Logger.d(tag, "onInterstitialFullCached")
        // 在插屏广告加载完成回调中调用 ad.isReady() 来校验插屏素材是否下载成功, 成功后在适当的时机调用 showAd() 来显示插屏广告
        try {
            // Shows only when the ad reports ready; any throw while showing is swallowed.
            if (ad?.isReady == true) ad?.showAd(activity)
        } catch (e: Throwable) {
        }
    }

    override fun onInterstitialFullLoadFail(adError: AdError) {
        Logger.d(tag, "onInterstitialLoadFail=$adError")
    }
}
