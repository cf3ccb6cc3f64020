/*
 * Shows one feed ad from the TT ad SDK as a full-width list row with icon, title, description and
 * an action button. bindAd keeps the ad and switches visibility. onMeasure uses the kept ad to
 * choose between a fixed row height and zero height. A new layout is asked for only when the row
 * gains or loses an ad. The number badges from the shared item layout are hidden at construction
 * and bindAd never shows them.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.changliu8.appstore.R
import device.SizeUtils
import image.ImageLoader
import logging.Logger
import ui.binding.AdviewSingleAppItemBinding

class AdverSingleItemView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val binding = AdviewSingleAppItemBinding.inflate(LayoutInflater.from(context), this)

    private var feedAd: TTFeedAd? = null

    init {
        // Set once in init; bindAd never changes the background.
        setBackgroundResource(R.drawable.app_common_item_view_bg)
        binding.numberImageView.visibility = GONE
        binding.numberTextView.visibility = GONE
        // Hidden until bindAd receives a non-null ad.
        visibility = GONE
    }

    fun bindAd(ttFeedAd: TTFeedAd?) {
        // Read before feedAd changes, because the check compares the stored ad with the incoming
        // one.
        val shouldRequestLayout = isAdPresenceChanged(ttFeedAd)
        if (ttFeedAd == null) {
            feedAd = null
            visibility = GONE
            if (shouldRequestLayout) {
                requestLayout()
            }
            return
        }
        feedAd = ttFeedAd
        visibility = VISIBLE
        if (shouldRequestLayout) {
            requestLayout()
        }
        // Uses the icon if there is one, or else the first image in the list. If neither exists, a
        // null URL goes to the loader.
        val ttImage = ttFeedAd.icon ?: ttFeedAd.imageList?.firstOrNull()
        ImageLoader.loadRoundedImage(binding.iconView, SizeUtils.dpToPx(12).toInt(), ttImage?.imageUrl)
        binding.titleView.text = ttFeedAd.title
        binding.descView.text = ttFeedAd.description
        ImageLoader.loadBitmap(binding.adLogo, ttFeedAd.adLogo)
        // Cleared on every bind, so text from an earlier use of the layout does not carry over.
        binding.moreView.text = ""

        // The root counts as a click view and downloadView as the creative button. Rebinding
        // registers again with a new logger.
        ttFeedAd.registerViewForInteraction(
            this,
            arrayListOf<View>(binding.root),
            arrayListOf<View>(binding.downloadView),
            AdInteractionLogger()
        )

        // 4: download ad, 5: dial ad, anything else: view ad
        when (ttFeedAd.interactionType) {
            5 -> binding.downloadView.text = "拨打"
            4 -> binding.downloadView.text = "下载"
            else -> binding.downloadView.text = "查看"
        }
    }

    fun isAdPresenceChanged(ttFeedAd: TTFeedAd?): Boolean {
        // True only when one of the old and new ads is null and the other is not.
        return (feedAd != null) != (ttFeedAd != null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's width spec passes through unchanged. Only the height is forced: 76 dp with
        // an ad and 0 without.
        val adHeight = if (feedAd == null) {
            0
        } else {
            SizeUtils.dpToPx(76).toInt()
        }
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(adHeight, View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * Debug logging only, tagged with this class's name and the ad title.
     */
    class AdInteractionLogger : TTNativeAd.AdInteractionListener {
        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
            Logger.debug("AdverSingleItemView", "onAdClicked ${ad?.title}")
        }

        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
            Logger.debug("AdverSingleItemView", "onAdCreativeClick ${ad?.title}")
        }

        override fun onAdShow(ad: TTNativeAd?) {
            Logger.debug("AdverSingleItemView", "onAdShow ${ad?.title}")
        }
    }
}
