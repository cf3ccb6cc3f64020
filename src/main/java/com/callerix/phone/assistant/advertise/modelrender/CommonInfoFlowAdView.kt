/*
 * Holds at most one ModelRenderAdView in an info-flow slot. addAdView clears the container and
 * hides it when there is no slot. Otherwise it adds a full-width ad view carrying the style, the
 * "info_flow" label and any load listener set earlier. Subclasses call the Boolean form, which
 * turns a disabled flag into a missing slot.
 */
package com.callerix.phone.assistant.advertise.modelrender

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import adcallback.AdLifecycleListener
import app.ad.AdManager

/**
 * 信息流广告位：放一个模板渲染广告（ModelRenderAdView），没有广告位时不显示
 */
open class CommonInfoFlowAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var onAdLoadListener: AdLifecycleListener? = null

    /**
     * Set it before addAdView; the ad view takes the listener it finds then.
     */
    fun setOnAdLoadListener(listener: AdLifecycleListener?) {
        this.onAdLoadListener = listener
    }

    /**
     * position is the ad slot of the platform that style names (AdManager's info-flow values);
     * an empty one hides this view.
     */
    fun addAdView(position: String?, style: Int) {
        removeAllViews()
        if (position.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        // Reset to VISIBLE because an earlier call may have left the view GONE.
        visibility = VISIBLE
        val adView = ModelRenderAdView(context).apply {
            setShowPlatform(style)
            setShowAdLabel("info_flow")
            setOnAdLoadListener(onAdLoadListener)
        }
        addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * enabled=false forces the null slot, so addAdView(false, "x") hides the view; the style
     * always comes from AdManager.getInfoFlowAdStyle.
     */
    fun addAdView(enabled: Boolean, position: String?) {
        addAdView(if (enabled) position else null, AdManager.getInfoFlowAdStyle())
    }
}
