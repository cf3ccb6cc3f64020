/*
 * A horizontal card that shows a title, a "more" view that appears only when the card has a
 * moreFeature, and a RecyclerView of app entries in which some slots are rendered as feed ads.
 * bind stores series and packageName for the more-view click listener, clears the adapter's ads,
 * then sets the new data list. SeriesAdapter loads ads lazily from onBindViewHolder, caches them
 * by position and keeps a set of pending positions. It uses adRound so that a load started before
 * the latest bind destroys its ad instead of showing it in the new list.
 */
package com.callerix.phone.assistant.uipages.widget

import ad.feed.FeedAdLoader
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model2.AppEntity
import app.model2.CardItem
import adapter.BaseListAdapter
import com.bytedance.sdk.openadsdk.TTFeedAd
import device.SizeUtils
import ui.binding.SeriesAppItemBinding

class SeriesAppItemView : ConstraintLayout {
    private val binding: SeriesAppItemBinding
    private val adapter: SeriesAdapter
    /**
     * Set by bind. It is read later by OpenPageClickListener, and by the adapter for the
     * moreFeature that each app item receives.
     */
    internal var series: CardItem? = null
    /**
     * Starts as an empty string, but bind overwrites it with its argument, which may be null.
     */
    internal var packageName: String? = ""

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context, attrs
    ) {
        adapter = SeriesAdapter(context)
        binding = SeriesAppItemBinding.inflate(LayoutInflater.from(context), this)
        // The listener reads series and packageName from this view when clicked, so it always
        // follows the latest bind.
        binding.moreView.setOnClickListener(OpenPageClickListener(context,this))
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Example with 5 items: position 0 gets 8dp on the left, position 4 gets 8dp on the right,
        // and positions 1 to 3 get none. A single item gets both.
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration())
        binding.recyclerView.adapter = adapter
    }

    fun bind(series: CardItem?, report: String, packageName: String? = "") {
        this.packageName = packageName
        this.series = series
        binding.titleView.text = series?.dataName
        // A null series also counts as empty here, so binding null hides the more view.
        if (series?.moreFeature.isNullOrEmpty()) {
            binding.moreView.visibility = GONE
        } else {
            binding.moreView.visibility = VISIBLE
        }
        // Must run before setData. Otherwise an ad cached at position 2 of the old list would show
        // at position 2 of the new one, and in-flight loads from the old list would still be
        // accepted.
        adapter.clearAds()
        adapter.setData(series?.dataList)
    }

    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            val left =
                if (position == 0) SizeUtils.dpToPx(8).toInt() else 0
            val right = if (position == itemCount - 1) SizeUtils.dpToPx(8).toInt() else 0
            outRect.set(left, 0, right, 0)
        }
    }

    private class MicroAppViewHolder(val view: MicroAppItemView) :
        RecyclerView.ViewHolder(view)

    private class AdverViewHolder(val view: AdverMicroItemView) :
        RecyclerView.ViewHolder(view)

    private inner class SeriesAdapter(private val itemContext: Context) :
        BaseListAdapter<AppEntity, RecyclerView.ViewHolder>(itemContext) {
        /**
         * Maps an adapter position to its loaded ad. The adapter owns these ads and destroys them
         * in clearAds.
         */
        private val ads = mutableMapOf<Int, TTFeedAd>()
        /**
         * Positions with a load in flight, so that rebinding a slot before its load finishes does
         * not start a second request.
         */
        private val pending = mutableListOf<Int>()
        /**
         * Counts clearAds calls; a request started before the latest one frees its ad instead of
         * caching it at a position of the new list.
         */
        private var adRound = 0

        // 1 marks a slot rendered as a feed ad, 0 a normal app entry
        override fun getItemViewType(position: Int): Int {
            // A null item gets type 0 and is bound as a normal app entry.
            val app = getItem(position)
            return if (app?.isSelfRenderAd() == true) {
                1
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val itemType = getItemViewType(position)
            if (itemType == 1) {
                if (holder is AdverViewHolder) {
                    val ad = ads[position]
                    val app = getItem(position)
                    val adPosId = app?.adverPosId
                    if (ad != null) {
                        holder.view.bindAd(ad)
                    } else {
                        // Clears any ad left on a recycled holder while this position's ad is
                        // loading.
                        holder.view.bindAd(null)
                        if (!adPosId.isNullOrEmpty()) {
                            // When the load succeeds, notifyItemChanged rebinds this position, and
                            // that second pass finds the ad in the map.
                            requestAd(position, adPosId)
                        }
                    }
                }
            } else if (holder is MicroAppViewHolder) {
                holder.view.bind(
                    getItem(position), position, series?.moreFeature ?: "",true
                )
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == 1) {
                return AdverViewHolder(AdverMicroItemView(itemContext))
            } else {
                return MicroAppViewHolder(
                    MicroAppItemView(itemContext)
                )
            }
        }

        fun clearAds() {
            pending.clear()
            // The round is bumped before the empty check, so in-flight loads are invalidated even
            // when no ad is cached yet.
            adRound++
            if (ads.isEmpty()) {
                return
            }
            ads.forEach {
                val ad = it.value
                // If one ad's destroy throws, the remaining ads are still destroyed and the map is
                // still cleared.
                runCatching {
                    ad.destroy()
                }
            }
            ads.clear()
        }

        private fun requestAd(position: Int, adPosId: String?) {
            if (pending.contains(position)) {
                return
            }
            pending.add(position)
            // Captured so the callback can tell whether clearAds ran after the request started.
            val round = adRound
            FeedAdLoader.loadFeedAd(
                itemContext, position, adPosId,
                object : FeedAdLoader.LoadCallback {
                    override fun onResult(
                        position: Int, ad: TTFeedAd?
                    ) {
                        // Example: the request starts in round 3, then bind calls clearAds and the
                        // round becomes 4. The result is destroyed instead of being cached.
                        // pending was already cleared by clearAds.
                        if (round != adRound) {
                            ad?.destroy()
                            return
                        }
                        // Removed whether or not an ad arrived, so a null result lets the slot
                        // request again on its next bind.
                        pending.remove(position)
                        if (ad != null) {
                            ads[position] = ad
                            notifyItemChanged(position)
                        }
                    }
                })
        }
    }
}
