/*
 * Loads one banner ad through the com.bytedance.msdk banner API and hands its view to a
 * RenderCallback. loadAd checks the slot and the context, creates the GMBannerAd, attaches the
 * interaction listener and requests with a fixed slot config. The load callback reports ready or
 * failed. There is no separate render step as in CsjModelRenderHelper: the banner view is passed
 * on as soon as the load succeeds. destroyAd releases the banner and is the only way back to idle.
 */
package com.callerix.phone.assistant.advertise.modelrender.modelp

import logging.Logger
import app.statistic.StatisticManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import app.ad.AdManager
import adcallback.RenderCallback

class GroModelRenderHelper(private val context: Context) {
  
  private val logTag: String = "GroBannerRenderHelper"
  private var bannerAd: GMBannerAd? = null
  private var loading = false
  
  private var adListener: RenderCallback? = null
  private var showAdLabel = ""
  
  /**
   * Same rule as the Csj helper: idle means no load in flight and no banner held.
   */
  fun isIdle(): Boolean = !loading && bannerAd == null
  
  fun destroyAd() {
    // SDK errors on destroy are swallowed, and the reference is cleared regardless.
    runCatching { bannerAd?.destroy() }
    bannerAd = null
  }
  
  fun setAdListener(listener: RenderCallback?) {
    this.adListener = listener
  }
  
  /**
   * The label of the place showing the ad, recorded with its clicks.
   */
  fun setShowAdLabel(label: String) {
    this.showAdLabel = label
  }
  
  fun loadAd(width: Float) {
    // Slot index 1, where CsjModelRenderHelper uses index 0.
    val adId = AdManager.getAdPosition(1)
    if (adId.isNullOrEmpty()) {
      Logger.d(logTag, "request advertise error: ad position is null")
      adListener?.onAdFailed()
      return
    }
    
    // Loading requires a FragmentActivity context. Any other context fails at once with loading
    // left false.
    if (context !is FragmentActivity) {
      Logger.d(logTag, "context is not activity")
      adListener?.onAdFailed()
      return
    }
    
    loading = true
    // Assigned before loading, so isIdle is false from here until destroyAd, even after a failure.
    bannerAd = GMBannerAd(context, adId)
    //banner渲染监听
    bannerAd?.setAdBannerListener(bannerListener)
    
    // Sound is off both ways, muted and at volume 0.
    val gmAdSlotBanner = GMAdSlotBanner.Builder()
      .setBannerSize(6)
      .setImageAdSize(320, 150) //设置返回广告view的宽，高。
      .setAllowShowCloseBtn(true)
      .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
      .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
      .setMuted(true)
      .setVolume(0f)
      .build()
    
    bannerAd?.loadAd(
      gmAdSlotBanner,
      object : GMBannerAdLoadCallback {
        // onAdReady runs before loading is cleared, so a listener calling isIdle inside the
        // callback sees false; it stays false afterwards anyway, because the banner is held.
        override fun onAdLoaded() {
          // 通过getBannerView()获取广告的view并交给回调
          adListener?.onAdReady(bannerAd?.bannerView)
          loading = false
        }
        
        override fun onAdFailedToLoad(adError: AdError) {
          // The listener gets no error detail; only its string form is logged here.
          Logger.d(logTag, "request advertise error: $adError")
          adListener?.onAdFailed()
          loading = false
        }
      })
  }
  
  /**
   * Clicks are recorded with the label; the rest only logs. Nothing here reaches adListener.
   */
  private val bannerListener = object : GMBannerAdListener {
    // The only event with an effect beyond logging: it counts a click under adsdk_clicked with the
    // label current at click time.
    override fun onAdClicked() {
      Logger.d(logTag, "onAdClicked")
      StatisticManager.recordEvent("adsdk_clicked", showAdLabel)
    }
    
    override fun onAdShow() {
      Logger.d(logTag, "onAdShow")
    }
    
    override fun onAdShowFail(adError: AdError) {
      Logger.d(logTag, "onAdShowFail $adError")
    }
    
    override fun onAdClosed() {
      Logger.d(logTag, "onAdClosed")
    }
    
    override fun onAdOpened() {
      Logger.d(logTag, "onAdOpened")
    }
    
    override fun onAdLeftApplication() {
      Logger.d(logTag, "onAdLeftApplication")
    }
  }
}
