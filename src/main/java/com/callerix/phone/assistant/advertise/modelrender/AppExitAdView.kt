/*
 * Hosts one ModelRenderAdView for the exit dialog, built on demand by showExitAd with the current
 * AdManager platform, the "exit" label and the given side padding.
 */
package com.callerix.phone.assistant.advertise.modelrender

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.ad.AdManager

/**
 * 退出弹窗里的模板渲染广告
 */
class AppExitAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * offset is the dialog's side margin in px, so the ad is as wide as the dialog. A failed ad
     * hides itself; the dialog's buttons work either way.
     */
    fun showExitAd(activity: FragmentActivity, offset: Float) {
        // Cleared first, so a second showExitAd call replaces the earlier ad instead of stacking
        // another one beside it.
        removeAllViews()
        val adView = ModelRenderAdView(activity).apply {
            setShowPlatform(AdManager.getPlatform())
            setShowAdLabel("exit")
            setPaddingStartEnd(offset)
        }
        addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
