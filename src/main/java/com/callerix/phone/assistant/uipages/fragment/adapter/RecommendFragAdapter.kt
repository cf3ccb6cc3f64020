/*
 * Holds the card list of a RecyclerView and maps each CardItem to one of six row views by its view
 * type. Callers fill the list through setItems, replaceItems or appendItems, and set the report
 * string, rank numbers, package name and lifecycle owner beforehand, because binding reads those
 * fields. Ad rows load their feed ad at bind time through FeedAdLoader, and the result is cached
 * by adapter position in feedAds before the row is rebound. destroyAds frees that cache and bumps
 * adRound so that late callbacks for an earlier list are dropped; it runs on every list
 * replacement and on the owner's ON_DESTROY.
 */
package com.callerix.phone.assistant.uipages.fragment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.model2.CardItem
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.callerix.phone.assistant.uipages.widget.AdverSingleItemView
import com.callerix.phone.assistant.uipages.widget.GridsAppItemView
import com.callerix.phone.assistant.uipages.widget.LoopImageItemView
import com.callerix.phone.assistant.uipages.widget.SeriesAppItemView
import com.callerix.phone.assistant.uipages.widget.SingleAppItemView
import com.callerix.phone.assistant.uipages.widget.TwoImageItemView
import ad.feed.FeedAdLoader

/**
 * The card list of every feed and list page (recommend feed, rank and themed lists, one-page list,
 * detail recommendations, search and download-manager recommendations).
 */
class RecommendFragAdapter() : RecyclerView.Adapter<RecommendFragAdapter.ItemViewHolder>() {

    /**
     * Sets the report string that single-app, series and two-image rows receive at bind time;
     * setReport changes it afterwards.
     */
    constructor(report: String) : this() {
        this.report = report
    }

    private val items = arrayListOf<CardItem>()
    private var report: String = ""
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Rank numbers on single-app rows (rank lists).
     */
    private var showNumbers = false
    /**
     * The package of the detail page showing these cards; their 更多 pages list around it.
     */
    private var packageName: String? = ""

    /**
     * Ads are keyed by adapter position, so entries only match the current list; replacing the
     * list clears them, while appending keeps them because appended cards take positions after the
     * existing ones.
     */
    private val feedAds = mutableMapOf<Int, TTFeedAd>()
    /**
     * Positions with a load in flight, so a row that is rebound while its ad is still loading
     * starts no second request.
     */
    private val loadingPositions = mutableListOf<Int>()
    /**
     * Counts destroyAds calls; a load started before the latest one frees its ad instead of
     * caching it at a position of the new list.
     */
    private var adRound = 0

    override fun getItemViewType(position: Int): Int {
        // A position outside the list falls back to type 0, the single-app row.
        val item = items.getOrNull(position) ?: return 0
        // Self-rendered ad cards use their own view type
        return if (item.isSelfRenderSingle) 5 else item.dataType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<CardItem>?) {
        // A null or empty list is ignored, and the current cards and cached ads stay as they are.
        if (!list.isNullOrEmpty()) {
            items.clear()
            // Cached ads must go before the new cards arrive, or an ad cached at position n would
            // be shown on the new list's card n.
            destroyAds()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun appendItems(list: List<CardItem>?) {
        if (!list.isNullOrEmpty()) {
            // Cached ads stay valid because existing positions are unchanged, although the full
            // refresh rebinds every row.
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun isEmpty(): Boolean {
        return itemCount <= 0
    }

    /**
     * Unlike replaceItems, a null or empty list empties the adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<CardItem>?) {
        items.clear()
        destroyAds()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val ctx = parent.context
        val itemView = when (viewType) {
            0 -> {
                SingleAppItemView(ctx)
            }

            1 -> {
                LoopImageItemView(ctx)
                    .apply {
                        // The owner is passed only when a carousel row is created, so
                        // setLifecycleOwner must run before the first such row exists; later calls
                        // don't reach rows already created.
                        setLifecycleOwner(this@RecommendFragAdapter.lifecycleOwner)
                    }
            }

            2 -> {
                SeriesAppItemView(ctx)
            }

            3 -> {
                GridsAppItemView(ctx)
            }

            4 -> {
                TwoImageItemView(ctx)
            }

            5 -> {
                AdverSingleItemView(ctx)
            }

            else -> {
                // A dataType outside 0..5 gets an empty View, which onBindViewHolder leaves
                // unbound.
                View(ctx)
            }
        }
        // Rows made in code fill the list's width (a LinearLayoutManager's default is wrap_content).
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ItemViewHolder(
            itemView
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val type = getItemViewType(position)
        val hView = holder.itemView
        when (type) {
            0 -> {
                if (hView is SingleAppItemView) {
                    hView.setShowListNumber(showNumbers)
                    hView.bind(
                        getItem(position)?.dataSingle, position, report
                    )
                }
            }

            1 -> {
                if (hView is LoopImageItemView) {
                    val imgs = getItem(position)?.dataImgs
                    hView.bindItems(imgs)
                }
            }

            2 -> {
                if (hView is SeriesAppItemView) {
                    hView.bind(getItem(position), report, packageName)
                }
            }

            3 -> {
                if (hView is GridsAppItemView) {
                    // When the item is missing, the more-feature argument falls back to an empty
                    // string rather than null.
                    hView.bindItem(getItem(position), getItem(position)?.moreFeature ?: "", packageName)
                }
            }

            4 -> {
                if (hView is TwoImageItemView) {
                    hView.bindItems(getItem(position)?.dataImgs, report)
                }
            }

            5 -> {
                if (hView is AdverSingleItemView) {
                    // Example: an ad card at position 7 first binds with no entry, so the row gets
                    // null and loadAd starts for 7; the callback stores feedAds[7] and calls
                    // notifyItemChanged(7), and the rebind finds the ad here.
                    val feedAd = feedAds[position]
                    val feedAdPosId = getItem(position)?.dataSingle?.adverPosId

                    if (feedAd != null) {
                        hView.bindAd(feedAd)
                    } else {
                        hView.bindAd(null)
                        // Without an ad position id the row keeps the null ad and no load is
                        // tried.
                        if (!feedAdPosId.isNullOrEmpty()) {
                            loadAd(hView.context, position, feedAdPosId)
                        }
                    }
                }
            }
        }
    }

    fun getItem(i: Int): CardItem? {
        return items.getOrNull(i)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
        // The cached ads are released when the owner is destroyed.
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) destroyAds()
        })
    }

    fun setReport(report: String) {
        this.report = report
    }

    fun setShowNumbers(show: Boolean) {
        showNumbers = show
    }

    fun setPackageName(packageName: String?) {
        this.packageName = packageName
    }

    fun loadAd(context: Context, position: Int, feedPosId: String?) {
        // A second bind of the same position while its load is pending returns here.
        if (loadingPositions.contains(position)) return
        loadingPositions.add(position)
        // Captures the round that is current at request time, so the callback can tell whether
        // destroyAds ran in between.
        val round = adRound

        FeedAdLoader
            .loadFeedAd(context, position, feedPosId, object : FeedAdLoader.LoadCallback {
                override fun onResult(position: Int, ad: TTFeedAd?) {
                    // If destroyAds has run since the request, the position may now hold another
                    // card, so the ad is freed and not cached; destroyAds has already cleared
                    // loadingPositions.
                    if (round != adRound) {
                        ad?.destroy()
                        return
                    }
                    // A failed load (null ad) only clears the in-flight mark, so the next bind of
                    // that row tries again.
                    loadingPositions.remove(position)
                    if (ad != null) {
                        feedAds[position] = ad
                        notifyItemChanged(position)
                    }
                }
            })
    }

    fun destroyAds() {
        // Clearing the pending marks together with the round bump lets the new list start fresh
        // loads at positions whose old requests are still outstanding.
        loadingPositions.clear()
        adRound++
        if (feedAds.isEmpty()) return
        for ((_, ad) in feedAds) {
            // Each destroy is wrapped on its own, so one that throws doesn't stop the rest, and
            // the map is still cleared.
            runCatching {
                ad.destroy()
            }
        }
        feedAds.clear()
    }

}
