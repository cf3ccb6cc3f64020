/*
 * Shows one video card ad inside a frame layout and requests it when the view is attached to a
 * window. Each load creates a fresh SmallVideoRenderHelper and stores it in renderHelper. That
 * helper's RenderCallback attaches the delivered view, hides this view on failure, or marks the
 * card disliked. Each outcome is also passed to the optional AdLifecycleListener.
 */
package com.callerix.phone.assistant.advertise.modelrender.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.dp.DPSdk
import adcallback.AdLifecycleListener
import adcallback.RenderCallback
import logging.Logger

class SmallVideoCardAdView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {
    private val tag: String = "SmallVideoCardAdView"
    private var renderHelper: SmallVideoRenderHelper? = null
    /**
     * Set by a dislike and never cleared, so it blocks every later loadIfNeeded.
     */
    private var disliked: Boolean = false
    private var adLoadListener: AdLifecycleListener? = null

    private fun hideIfDisliked() {
        if (disliked) {
            destroyRenderHelper()
            hide()
        }
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * Inside apply, visibility refers to the ad view, while removeAllViews and addView resolve to
     * this layout because View has neither; any throwable is discarded.
     */
    private fun attachAdView(adView: View?) {
        try {
            adView?.apply {
                visibility = View.VISIBLE
                removeAllViews()
                addView(adView)
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Frees the element but keeps the helper, so isEmpty turns true and the next loadIfNeeded
     * requests again.
     */
    fun destroyRenderHelper() {
        renderHelper?.destroyElement()
    }

    /**
     * A helper whose request is still pending has no element yet, so reattaching at that moment
     * starts a second load; the identity check in onSuccess handles the older one.
     */
    private fun isNoAdView() = null == renderHelper || this.renderHelper?.isEmpty() == true

    fun loadIfNeeded() {
        if (disliked) {
            return
        }

        if (isNoAdView()) {
            loadAd()
        }
    }

    private fun loadAd() {
        if (!DPSdk.isInitSuccess()) {
            Logger.d(tag, "DPSdk init failed")
            hide()
            return
        }

        val newHelper = SmallVideoRenderHelper(context).apply helper@{
            setListener(object : RenderCallback {
                override fun onSuccess(view: View?) {
                    // A load that a later load replaced only frees its element.
                    if (renderHelper !== this@helper) return this@helper.destroyElement()
                    adLoadListener?.onAdLoaded()
                    attachAdView(view)
                }

                override fun onFailed() {
                    adLoadListener?.onAdFailed()
                    hide()
                }

                override fun onDislikeClicked() {
                    adLoadListener?.onAdFailed() // 不喜欢也算广告加载失败
                    disliked = true
                    hideIfDisliked()
                }

            })
        }

        // Assigned before startRequest so the identity check in onSuccess already sees this helper
        // as current, even if the result arrives right away.
        renderHelper = newHelper
        newHelper.startRequest()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        loadIfNeeded()
    }

    fun setOnAdLoadListener(listener: AdLifecycleListener?) {
        adLoadListener = listener
    }

}
