/*
 * Requests one splash ad through GMSplashAd and shows it in the given container. load() builds the
 * ad for the platform-1 code id and attaches splashListener, then starts a muted, preloading,
 * screen-sized request that reports to loadCallback. When loading succeeds, the stored ad shows
 * itself in the container. Load timeout or failure, show failure, dismiss and skip each end in
 * finish(), which only notifies the SplashRequest listener.
 */
package app.splash

import logging.Logger
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.statistic.StatisticManager
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import device.SizeUtils
import app.ad.AdManager

class GroSplashRequest internal constructor(
    private val activity: FragmentActivity,
    private val container: ViewGroup,
    private val timeoutMs: Long
) : SplashRequest() {
    private val tag: String = "GroSplashRequest"
    /**
     * Set in load() and read in onSplashAdLoadSuccess, so the ad that was loaded is the one that
     * gets shown.
     */
    private var splashAd: GMSplashAd? = null

    private val splashListener = object : GMSplashAdListener {
        override fun onAdShow() {
            Logger.i(tag, "gro: onAdShow")
        }

        override fun onAdShowFail(error: AdError) {
            Logger.i(tag, "gro: onAdShowFail")
            finish()
        }

        override fun onAdClicked() {
            Logger.i(tag, "gro: onAdClicked")
            StatisticManager.instance.recordEvent("adsdk_clicked", "adsdk")
        }

        override fun onAdDismiss() {
            Logger.i(tag, "gro: onAdDismiss")
            finish()
        }

        override fun onAdSkip() {
            Logger.i(tag, "gro: onAdSkip")
            finish()
        }
    }

    private val loadCallback = object : GMSplashAdLoadCallback {
        @Deprecated("Deprecated in Java")
        override fun onAdLoadTimeout() {
            Logger.i(tag, "gro: onAdLoadTimeout")
            finish()
        }

        override fun onSplashAdLoadFail(error: AdError) {
            Logger.i(tag, "gro: onSplashAdLoadFail")
            finish()
        }

        override fun onSplashAdLoadSuccess() {
            Logger.i(tag, "gro: onSplashAdLoadSuccess")
            // If no ad is stored, nothing is shown, and unlike the failure paths, finish() is not
            // called.
            val splashAd = splashAd
            splashAd?.showAd(container)
        }
    }


    /**
     * Returns false, with finish() already called, when there is no code id; otherwise it returns
     * true once loading has started.
     */
    override fun load(): Boolean {
        // 开屏广告codeId
        val codeId = AdManager.getCodeId(platform = 1)
        if (codeId.isNullOrEmpty()) {
            finish()
            return false
        }
        Logger.d(tag, "gro: requestSplashAd $codeId")

        splashAd = GMSplashAd(activity, codeId)
        // The show listener is attached before loading begins, so show, skip and dismiss events
        // are covered from the first display.
        splashAd?.setAdSplashListener(splashListener)

        // setTimeOut takes an Int, so timeoutMs values above Int.MAX_VALUE wrap when narrowed.
        val slotSplash = GMAdSlotSplash.Builder()
            .setImageAdSize(SizeUtils.getScreenWidth(), SizeUtils.getScreenHeight())
            .setSplashPreLoad(true) //开启开屏广告预加载
            .setTimeOut(timeoutMs.toInt()) //设置开屏请求超时时间
            .setSplashButtonType(1)
            .setDownloadType(1)
            .setBidNotify(true) //开启开屏ecpm回调
            .setSplashShakeButton(true) //开启摇一摇效果
            .setMuted(true) //控制开屏和原生信息流视频素材播放时是否静音
            .setVolume(0f) //设置开屏和原生信息流中视频的初始音量
            .build()
        splashAd?.loadAd(slotSplash, null, loadCallback)
        return true
    }

    /**
     * Keeps no state: each call forwards onFinish to the listener, if one is set.
     */
    fun finish() {
        listener?.onFinish()
    }
}
