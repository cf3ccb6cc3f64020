/*
 * Shows one feed ad from the TT ad SDK as a tile of fixed size. bindAd keeps the ad, switches
 * visibility, fills in the icon, title and ad logo, and registers the tile and its action button
 * with the SDK. onMeasure reads only the kept ad, so the tile measures zero wide when no ad is
 * bound. Because of that, bindAd asks for a new layout only when the tile goes from no ad to an ad
 * or back.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import device.SizeUtils
import image.ImageLoader
import logging.Logger
import ui.binding.AdviewMicroAppItemBinding

class AdverMicroItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Inflated straight into this view when it is built, so the item layout is this view's content
     * before any ad is bound.
     */
    private val binding = AdviewMicroAppItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The only state onMeasure reads: null means no ad and a tile of zero width.
     */
    private var feedAd: TTFeedAd? = null

    init {
        // Stays hidden until bindAd gets a non-null ad.
        visibility = GONE
    }

    fun bindAd(ttFeedAd: TTFeedAd?) {
        // Worked out before feedAd is overwritten, because it compares the old ad with the new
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
        // Size depends only on whether some ad is bound, so replacing one ad with another skips
        // this relayout.
        if (shouldRequestLayout) {
            requestLayout()
        }
        // Prefers the icon and falls back to the first image of the list. When neither exists, the
        // URL passed on is null.
        val ttImage = ttFeedAd.icon ?: ttFeedAd.imageList?.firstOrNull()
        ImageLoader.loadRoundedImage(binding.iconView, SizeUtils.dpToPx(12).toInt(), ttImage?.imageUrl)
        binding.titleView.text = ttFeedAd.title
        ImageLoader.loadBitmap(binding.adLogo, ttFeedAd.adLogo)

        // The whole tile counts as a click view and downloadView as the creative button. Each call
        // to bindAd registers again, with a new logger.
        ttFeedAd.registerViewForInteraction(
            this,
            arrayListOf<View>(binding.root),
            arrayListOf<View>(binding.downloadView),
            AdInteractionLogger()
        )

        // 4: download ad, 5: dial ad, anything else: view ad
        when (ttFeedAd.interactionType) {
            5 -> binding.downloadView.setText("拨打")
            4 -> binding.downloadView.setText("下载")
            else -> binding.downloadView.setText("查看")
        }
    }

    fun isAdPresenceChanged(ttFeedAd: TTFeedAd?): Boolean {
        // True only when exactly one of old and new is null: null then an ad gives true, while one
        // ad then another gives false.
        return (feedAd != null) != (ttFeedAd != null)
    }

    /**
     * Both incoming specs are ignored. Width is screen width / 4.5, so 1080 px gives 240 px, and
     * height is always exactly 110 dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no ad the exact width is 0, so the hidden tile takes no horizontal space even if it
        // is laid out.
        val adWidth = if (feedAd == null) {
            0
        } else {
            (SizeUtils.getScreenWidth() * 1F / 4.5F)
        }
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(adWidth.toInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(SizeUtils.dpToPx(110).toInt(), View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * Only writes debug logs, tagged with this class's name and the ad title, for clicks, creative
     * clicks and impressions.
     */
    class AdInteractionLogger : TTNativeAd.AdInteractionListener {
        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
            Logger.debug("AdverMicroItemView", "onAdClicked ${ad?.title}")
        }

        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
            Logger.debug("AdverMicroItemView", "onAdCreativeClick ${ad?.title}")
        }

        override fun onAdShow(ad: TTNativeAd?) {
            Logger.debug("AdverMicroItemView", "onAdShow ${ad?.title}")
        }
    }
}
