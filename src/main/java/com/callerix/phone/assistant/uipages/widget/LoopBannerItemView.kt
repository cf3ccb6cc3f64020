/*
 * A banner item that shows a FeedItem's image, its title, an optional app icon and a download
 * view. As a DownloadCallback, it moves the download view through progress states as download
 * events arrive. bindData stores the item, its app, and the report source and card flag. It then
 * sets visibility and images, and moves the DeliveryManager subscription when the app package
 * changes. Attaching and detaching the view add and remove the subscription. A tap on the view
 * records a "banner_scroll" event and opens the item. A tap on the download container starts a
 * download for the stored app. Both taps go through companion functions that call the private
 * methods.
 */
package com.callerix.phone.assistant.uipages.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.changliu8.appstore.R
import device.dp2Px
import download.DownloadCallback
import app.download.DeliveryManager
import app.model2.AppEntity
import app.model2.FeedItem
import app.statistic.StatisticManager
import download.DownloadHelper
import click.DebouncedClickListener
import ui.binding.LoopBannerItemBinding
import image.load
import java.io.File

/**
 * While attached, it listens to DeliveryManager for the current item's app package, which drives
 * the download view.
 */
class LoopBannerItemView : FrameLayout, DownloadCallback {
    /**
     * Inflated and attached to this layout when the view is constructed.
     */
    private val binding = LoopBannerItemBinding.inflate(LayoutInflater.from(context), this, true)
    private var bannerItem: FeedItem? = null
    private var isFromCard = false
    private var reportSource: String = ""
    /**
     * Set by bindData and read by startDownload, so it is null until the first bind.
     */
    private var appInfo: AppEntity? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {

        // startDownload uses the values from the latest bindData, including its report source and
        // isFromCard.
        binding.downloadContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                onDownloadClick(this@LoopBannerItemView)
            }
        })
        setOnClickListener {

            onItemClick(this@LoopBannerItemView, it)

        }
    }

    companion object {
        @JvmStatic
        fun onItemClick(view: LoopBannerItemView, v: View) {
            view.reportBannerClick(view.bannerItem)
        }

        @JvmStatic
        fun onDownloadClick(view: LoopBannerItemView) {
            view.startDownload()
        }
    }

    override fun onSuccess(downloadFile: File) {
        // The callbacks pass fixed states to setProgressState: 1 on start, 2 on stop, 3 on
        // success, 4 on error, 0 on cancel and -1 on finish.
        binding.downloadView.setProgressState(3)
    }

    private fun startDownload() {
        DownloadHelper.startDownload(context, appInfo, reportSource, false, isFromCard)
    }

    override fun onCancel() {
        binding.downloadView.setProgressState(0)
    }

    override fun onFinish() {
        binding.downloadView.setProgressState(-1)
    }

    private fun reportBannerClick(feedItem: FeedItem?) {
        if (feedItem != null) {
            val params = HashMap<String, String>()
            // The value joins showType and showFeature with an underscore. A missing showFeature
            // leaves an empty suffix, so a showType of x gives "x_".
            params["banner"] =
                "${feedItem.showType}_${feedItem.showFeature ?: ""}"
            StatisticManager.recordEventObject("banner_scroll", params, "banner")
        }
        // With a null item, nothing is recorded and nothing is opened.
        feedItem?.openByShowType(context)
    }

    private fun rebindDownload(oldItem: FeedItem?, newItem: FeedItem?) {
        // Resubscribes only when the app package changes and either an old item exists or the view
        // is attached. When a recycled view goes from package A to package B, it subscribes to B.
        // A rebind with the same package keeps the current subscription.
        if ((oldItem != null || isAttachedToWindow) && oldItem?.appEntity?.appPackageName != newItem?.appEntity?.appPackageName) {
            subscribeDownload(newItem?.appEntity?.appPackageName)
        }
    }

    fun bindAppStatus(appEntity: AppEntity?) {
        binding.downloadView.updateFromPath(appEntity?.appPackageName)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(
        feedItem: FeedItem?, position: Int, report: String,
        isFromCard: Boolean
    ) {
        // A null item leaves everything from the previous bind as it was.
        feedItem ?: return
        reportSource = report
        this.isFromCard = isFromCard
        val appEntity = feedItem.appEntity
        appInfo = appEntity
        // The download view shows only for a downloadable item whose app has a non-empty download
        // URL. INVISIBLE keeps its space in the layout.
        if (feedItem.isDownloadable) {
            if (appEntity?.apkDownloadUrl.isNullOrEmpty())
                binding.downloadView.visibility = View.INVISIBLE
            else
                binding.downloadView.visibility = View.VISIBLE
        } else {
            binding.downloadView.visibility = View.INVISIBLE
        }
        // 这边如果iconUrl为空, 则不显示icon
        if (appEntity?.appIconUrl.isNullOrEmpty()) {
            binding.iconView.visibility = View.INVISIBLE
        } else {
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.load(
                4.dp2Px().toInt(),
                appEntity?.appIconUrl,
                R.mipmap.icon_app_soft_logo_placeholder
            )
        }
        binding.titleView.text = feedItem.title ?: ""
        binding.imageView.load(
            16.dp2Px().toInt(),
            feedItem.imageUrl,
            R.drawable.app_common_default_imageview_bg
        )
        // This compares the old item with the new one, so it must run before bannerItem is
        // replaced. A first bind before attaching doesn't subscribe here. onAttachedToWindow does.
        rebindDownload(bannerItem, feedItem)
        bannerItem = feedItem
        // Refreshes the download view from the package's current state on every bind, even when
        // the subscription stayed the same.
        bindAppStatus(appEntity)
    }

    private fun subscribeDownload(packageName: String?) {
        // Called from both bindData and onAttachedToWindow. It removes this view before adding it
        // again for the new package, which is null when the item has no app.
        DeliveryManager.removeListener(this)
        DeliveryManager.addListener(packageName, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeDownload(bannerItem?.appEntity?.appPackageName)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached view receives no download callbacks. The next attach subscribes again using
        // the package of the stored bannerItem.
        DeliveryManager.removeListener(this)
    }

    override fun onError(error: String?) {
        binding.downloadView.setProgressState(4)
    }

    override fun onProgress(progress: Long, total: Long) {
        // Progress is skipped while the total is unknown or zero. For example, 25 of 100 gives
        // 0.25.
        if (total > 0) {
            binding.downloadView.setProgress(progress * 1f / total)
        }
    }

    override fun onStart() {
        binding.downloadView.setProgressState(1)
    }

    override fun onStop() {
        binding.downloadView.setProgressState(2)
    }
}
