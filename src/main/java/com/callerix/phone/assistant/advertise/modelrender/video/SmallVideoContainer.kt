/*
 * Hosts a SmallVideoCardAdView that fills this layout and hands it an AdLifecycleListener. The
 * card loads its own ad once attached, so start only builds and adds it. stop and release free the
 * card's element without removing the card.
 */
package com.callerix.phone.assistant.advertise.modelrender.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import debug.DebugLog
import adcallback.AdLifecycleListener
import logging.Logger

class SmallVideoContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    FrameLayout(context, attributeSet) {

    private var adLoadListener: AdLifecycleListener? = null
    private var cardView: SmallVideoCardAdView? = null


    fun stop() {
        try {
            Logger.d("SmallVideoContainer", "destroy")
            cardView?.destroyRenderHelper()
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) e.printStackTrace()
        }
    }


    /**
     * The listener is copied into the card here, so setOnAdLoadListener must come before start;
     * each call adds another card. On an exception the listener gets onAdFailed and false is
     * returned.
     */
    fun start(): Boolean {
        return try {
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            cardView = SmallVideoCardAdView(
                context
            ).apply {
                setOnAdLoadListener(this@SmallVideoContainer.adLoadListener)
            }
            addView(cardView, params)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            adLoadListener?.onAdFailed()
            false
        }
    }

    fun release() = stop()

    fun setOnAdLoadListener(listener: AdLifecycleListener?) {
        adLoadListener = listener
    }
}
