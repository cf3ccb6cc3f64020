/*
 * Hosts a rendered native ad in a FrameLayout, requesting it when attached to a window and
 * destroying the ad helpers when detached. The padding, label, platform and listener setters must
 * run before attachment, because loading reads them at that moment. Platform 0 or 1 selects the
 * helper, whose callback puts the ready view into this layout and reports load or close to the
 * listener. A failed load or another platform value closes and hides the view.
 */
package com.callerix.phone.assistant.advertise.modelrender

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import logging.Logger
import com.callerix.phone.assistant.advertise.modelrender.modelp.CsjModelRenderHelper
import com.callerix.phone.assistant.advertise.modelrender.modelp.GroModelRenderHelper
import device.DeviceInfo
import device.SizeUtils
import adcallback.AdLifecycleListener
import adcallback.RenderCallback

/**
 * 封装原生渲染广告的View
 *
 */
class ModelRenderAdView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
  
  private val tag = "ModelRenderAdView"
  private var paddingStartEnd = 8
  private var showAdLabel = ""
  private var showPlatform = 0
  
  /**
   * Once true it is never reset, so later attachments never request another ad.
   */
  private var disliked = false
  private val adShowWidthInDp: Float
    get() = (DeviceInfo.getScreenWidth() - paddingStartEnd * 2) / SizeUtils.getDensity()
  private var onAdLoadListener: AdLifecycleListener? = null
  
  private var csjHelper: CsjModelRenderHelper? = null
  private var groHelper: GroModelRenderHelper? = null
  
  /**
   * 设置监听器
   */
  fun setOnAdLoadListener(listener: AdLifecycleListener?) {
    this.onAdLoadListener = listener
  }
  
  /**
   * 设置左右侧边距
   */
  fun setPaddingStartEnd(padding: Float) {
    // The fraction is dropped, so 8.7 becomes 8.
    this.paddingStartEnd = padding.toInt()
  }
  
  /**
   * 设置广告标签
   */
  fun setShowAdLabel(showAdLabel: String) {
    this.showAdLabel = showAdLabel
  }
  
  /**
   * 设置广告平台
   */
  fun setShowPlatform(platform: Int) {
    this.showPlatform = platform
  }
  
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    requestAdIfIdle()
  }
  
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    destroyHelpers()
  }
  
  private fun releaseIfDisliked() {
    if (disliked) {
      destroyHelpers()
      visibility = GONE
    }
  }
  
  /**
   * 关闭广告显示
   */
  private fun closeAd() {
    onAdLoadListener?.onAdClosed()
    visibility = GONE
  }
  
  /**
   *  添加广告视图
   */
  private fun addAdView(view: View?) {
    view?.let {
      // Any exception while swapping in the ad view is swallowed, leaving the previous children
      // untouched.
      runCatching {
        it.visibility = VISIBLE
        removeAllViews()
        addView(it)
      }
    }
  }
  
  private fun isIdle(): Boolean {
    return when (showPlatform) {
      // No helper yet counts as idle, so the first attachment loads; platforms other than 0 or 1
      // are never idle, so nothing loads for them.
      0 -> csjHelper?.isIdle() ?: true
      1 -> groHelper?.isIdle() ?: true
      else -> false
    }
  }
  
  private fun destroyHelpers() {
    csjHelper?.destroyAd()
    groHelper?.destroyAd()
  }
  
  private fun requestAdIfIdle() {
    if (!disliked && isIdle()) {
      loadAd()
    }
  }
  
  private fun loadAd() {
    Logger.d("ModelRender", "startRequestAdvertise showPlatform->$showPlatform")
    
    when (showPlatform) {
      0 -> {
        // Each load replaces the previous helper reference with a new one.
        csjHelper = CsjModelRenderHelper(context)
        csjHelper?.setAdListener(object : RenderCallback {
          override fun onAdFailed() {
            closeAd()
          }
          
          override fun onAdReady(view: View?) {
            onAdLoadListener?.onAdLoaded()
            addAdView(view)
          }
          
          override fun onDislikeClicked() {
            onAdLoadListener?.onAdClosed()
            // The flag must be set first, or releaseIfDisliked would do nothing.
            disliked = true
            releaseIfDisliked()
          }
        })
        csjHelper?.setShowAdLabel(showAdLabel)
        csjHelper?.loadAd(adShowWidthInDp)
      }
      
      1 -> {
        groHelper = GroModelRenderHelper(context)
        groHelper?.setAdListener(object : RenderCallback {
          override fun onAdFailed() {
            closeAd()
          }
          
          override fun onAdReady(view: View?) {
            onAdLoadListener?.onAdLoaded()
            addAdView(view)
          }
        })
        groHelper?.setShowAdLabel(showAdLabel)
        groHelper?.loadAd(adShowWidthInDp)
      }
      
      else -> {
        Logger.d(tag, "not support ad platform")
        closeAd()
      }
    }
  }
}
