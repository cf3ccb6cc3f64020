/*
 * Loads and renders one bytedance express banner ad and reports the outcome through a
 * RenderCallback. loadAd sends the request with this helper as the load listener.
 * onNativeExpressAdLoad keeps the first ad, attaches the interaction listener and a custom dislike
 * dialog, then renders it, and render success or failure reaches the callback. The loading flag
 * and the held ad together make up isIdle, so a caller can tell when a fresh load is allowed. Set
 * the listener and label before loadAd, because some failures are reported inside that call.
 */
package com.callerix.phone.assistant.advertise.modelrender.modelp

import logging.Logger
import app.statistic.StatisticManager
import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.callerix.phone.assistant.advertise.adverwidget.CsjAdverDislikeDialog
import app.ad.AdManager
import adsdk.AdManagerHolder
import adcallback.RenderCallback

/**
 * Implements NativeExpressAdListener itself, so onError and onNativeExpressAdLoad below are the
 * callbacks for the request made in loadAd.
 */
class CsjModelRenderHelper(private val context: Context) : TTAdNative.NativeExpressAdListener {
    private val logTag: String = "CsjBannerRenderHelper"
    private var ad: TTNativeExpressAd? = null
    private var loading: Boolean = false
    private var adListener: RenderCallback? = null
    private var showAdLabel = ""

    /**
     * True only when no load is in flight and no ad is held. A held ad keeps it false until
     * destroyAd.
     */
    fun isIdle(): Boolean = !loading && ad == null

    fun destroyAd() {
        // SDK errors on destroy are swallowed, and the reference is cleared regardless.
        runCatching { ad?.destroy() }
        ad = null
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
        // Early failures are reported synchronously and leave loading false.
        val adId = AdManager.getAdPosition(0)
        if (adId.isNullOrEmpty()) {
            Logger.d(logTag, "request advertise error: ad position is null")
            adListener?.onAdFailed()
            return
        }

        val manager = AdManagerHolder.getAdManager()
        if (manager == null) {
            Logger.d(logTag, "request advertise error: csj manager is null")
            adListener?.onAdFailed()
            return
        }

        // Set before the request so isIdle stays false while the callback is pending.
        loading = true
        // A new TTAdNative is created from the SDK manager for each request. Only the width is
        // constrained; the height is passed as 0.
        manager.createAdNative(context)
            .loadBannerExpressAd(
                AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, 0f)
                    .build(),
                this
            )
    }

    /**
     * Covers the request failing before any ad arrives; clearing loading with no ad held lets
     * isIdle return true again.
     */
    override fun onError(errorCode: Int, errorMessage: String?) {
        Logger.d(logTag, "request advertise error: $errorCode, $errorMessage")
        loading = false
        adListener?.onAdFailed()
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // Cleared before the empty check so an empty result also ends the load.
        loading = false
        if (ads.isNullOrEmpty()) {
            Logger.d(logTag, "request advertise error: ads is null or empty")
            adListener?.onAdFailed()
            return
        }

        // Only the first ad is used and the rest are ignored.
        val expressAd = ads.first()
        ad = expressAd
        // The listener and dislike dialog are attached before render() so its callbacks reach
        // them.
        expressAd.setExpressInteractionListener(expressAdListener)
        bindDislike(expressAd)
        // The outcome arrives through expressAdListener's onRenderSuccess or onRenderFail, not
        // through the return value.
        expressAd.render()
    }

    private val expressAdListener: TTNativeExpressAd.ExpressAdInteractionListener =
        object : TTNativeExpressAd.ExpressAdInteractionListener {
        // Counted under adsdk_clicked with the label current at click time, so a label set after
        // loading still applies.
        override fun onAdClicked(view: View?, type: Int) {
            StatisticManager.recordEvent("adsdk_clicked", showAdLabel)
        }

        override fun onAdShow(view: View?, type: Int) = Unit

        // The ad stays held here, so isIdle remains false until destroyAd.
        override fun onRenderFail(view: View?, message: String?, code: Int) {
            Logger.d(logTag, "render advertise error: $code, $message")
            adListener?.onAdFailed()
        }

        // The view handed to onAdReady is the one the caller places on screen.
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            Logger.d(logTag, "render advertise success: width=$width, height=$height")
            adListener?.onAdReady(view)
        }
    }

    /**
     * Called from onNativeExpressAdLoad before render. The rows come from the ad's own dislike
     * info; for example, an ad with three filter words gets a dialog with three rows.
     */
    fun bindDislike(expressAd: TTNativeExpressAd) {
        // No custom dialog is set when there is no dislike info or no filter words.
        val dislikeInfo = expressAd.dislikeInfo ?: return
        val filterWords: MutableList<FilterWord>? = dislikeInfo.filterWords
        if (filterWords.isNullOrEmpty()) return

        val dislikeDialog = CsjAdverDislikeDialog(context)
        dislikeDialog.setFilterWords(filterWords)
        dislikeDialog.setPersonalizationPrompt(expressAd.dislikeInfo?.personalizationPrompt)
        dislikeDialog.setSelectListener(object : CsjAdverDislikeDialog.SelectListener {
            // Any selected word reports a dislike, and the word itself is not passed on.
            override fun onSelect(word: FilterWord?) {
                adListener?.onDislikeClicked()
            }
        })
        // The dialog is handed to the ad, so the ad's dislike action opens this dialog.
        expressAd.setDislikeDialog(dislikeDialog)
    }
}
