/*
 * Requests one CSJ splash ad and shows it inside the given container. load() gets the platform-0
 * code id and an ad loader, then asks for a screen-sized ad that reports to csjLoadListener. Once
 * rendering succeeds, the ad's view replaces the container's children and splashListener tracks
 * clicks and close. A missing code id or loader, a load or render failure, a missing view and
 * closing the ad all end in finish(), which only notifies the listener inherited from
 * SplashRequest.
 */
package app.splash

import logging.Logger
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.statistic.StatisticManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import device.SizeUtils
import app.ad.AdManager
import adsdk.AdManagerHolder

class CsjSplashRequest internal constructor(
    private val activity: FragmentActivity,
    private val container: ViewGroup,
    private val timeoutMs: Long
) : SplashRequest() {
    private val tag: String = "CsjSplashRequest"

    private val interactionListener = object : TTSplashAd.AdInteractionListener {
        override fun onAdClicked(view: View?, adType: Int) {
            Logger.i(tag, "csj: onAdClicked")
            StatisticManager.instance.recordEvent("adsdk_clicked", "adsdk")
        }

        override fun onAdShow(view: View?, type: Int) {
            Logger.i(tag, "csj: onAdShow")
        }

        override fun onAdSkip() {
            Logger.i(tag, "csj: onAdSkip")
            finish()
        }

        override fun onAdTimeOver() {
            Logger.i(tag, "csj: onAdTimeOver")
            finish()
        }
    }

    private val loadListener = object : TTAdNative.SplashAdListener {
        override fun onError(code: Int, errTip: String?) {
            Logger.d(tag, "csj: onError $code, $errTip")
            finish()
        }

        override fun onTimeout() {
            Logger.d(tag, "csj: onTimeout")
            finish()
        }

        override fun onSplashAdLoad(ad: TTSplashAd?) {
            Logger.d(tag, "csj: onSplashAdLoad")
            if (ad == null || ad.splashView == null) {
                finish()
                return
            }

            val splashView = ad.splashView
            container.removeAllViews()
            container.addView(splashView)

            ad.setSplashInteractionListener(interactionListener)
        }
    }

    /**
     * A successful load alone shows nothing. The ad view is attached only in
     * onSplashRenderSuccess, so the container stays unchanged until rendering succeeds.
     */
    private val csjLoadListener = object : TTAdNative.CSJSplashAdListener {
        override fun onSplashLoadSuccess() {
            Logger.d(tag, "csj: onSplashLoadSuccess")
        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            Logger.d(tag, "csj: onSplashLoadFail")
            finish()
        }

        override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
            Logger.d(tag, "csj: onSplashAdLoad")

            // A rendered ad with no view cannot be displayed, so it ends the request like a
            // failure.
            if (ad == null || ad.splashView == null) {
                finish()
                return
            }

            val splashView = ad.splashView
            // Removing the existing views first leaves the splash as the container's only child.
            container.removeAllViews()
            container.addView(splashView)
            // From this point on, closing the ad is what ends the request, through splashListener.
            ad.setSplashAdListener(splashListener)
        }

        override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
            Logger.d(tag, "csj: onSplashRenderFail")
            finish()
        }
    }

    /**
     * Clicks are recorded as the adsdk_clicked event in the adsdk group; showing the ad only logs.
     */
    private val splashListener = object : CSJSplashAd.SplashAdListener {
        override fun onSplashAdShow(ad: CSJSplashAd?) {
            Logger.i(tag, "csj: onAdShow")
        }

        override fun onSplashAdClick(ad: CSJSplashAd?) {
            Logger.i(tag, "csj: onAdClicked")
            StatisticManager.instance.recordEvent("adsdk_clicked", "adsdk")
        }

        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
            Logger.i(tag, "csj: onSplashAdClose")
            finish()
        }
    }

    /**
     * Returns true once the SDK request is issued. False means finish() has already run and
     * nothing was requested, so the listener must be set before load().
     */
    override fun load(): Boolean {
        // 开屏广告codeId
        val codeId = AdManager.getCodeId(platform = 0)
        if (codeId.isNullOrEmpty()) {
            finish()
            return false
        }

        Logger.d(tag, "csj: requestSplashAd $codeId")

        // The safe call leaves ttAdNative null when AdManagerHolder has no manager.
        val ttAdManager: TTAdManager? = AdManagerHolder.getAdManager()
        val ttAdNative = ttAdManager?.createAdNative(activity)
        // Like a missing code id, no ad loader ends the request at once.
        if (ttAdNative == null) {
            finish()
            return false
        }
        // Image size uses raw screen pixels, while the express view size is in dp; for example, a
        // 1080×2400 screen at density 3.0 asks for 360×800. timeoutMs is narrowed with toInt(), so
        // values above Int.MAX_VALUE wrap.
        ttAdNative.loadSplashAd(
            AdSlot.Builder()

                //广告样式id
                .setCodeId(codeId)

                //支持DeepLink
                .setSupportDeepLink(true)

                //期望的模板宽度和高度
                .setImageAcceptedSize(SizeUtils.getScreenWidth(), SizeUtils.getScreenHeight())
                .setExpressViewAcceptedSize(
                    SizeUtils.getScreenWidth()
                        .toFloat() / SizeUtils.getDensity(),
                    SizeUtils.getScreenHeight()
                        .toFloat() / SizeUtils.getDensity()
                )
                .build()
            , csjLoadListener, timeoutMs.toInt()
        )
        return true
    }

    /**
     * Keeps no state, so each call reaches the listener again, and nothing happens when no
     * listener is set.
     */
    fun finish() {
        listener?.onFinish()
    }
}
