/*
 * A fixed-height list row that shows one app: icon, name, memo, download count and size, an
 * optional rank badge, and a download button. bind fills the views and stores the app, reportKey
 * and isFromCard that the click handlers read later. Tapping the row reports the click and opens
 * the detail page; tapping the download container starts a download. While the view is attached,
 * it stays registered with DeliveryManager as the DownloadCallback for the bound package, and each
 * callback sets a progress state on downloadView.
 */
package com.callerix.phone.assistant.uipages.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.download.DeliveryManager
import app.model2.AppEntity
import click.DebouncedClickListener
import com.changliu8.appstore.R
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import device.SizeUtils
import download.DownloadCallback
import download.DownloadHelper
import image.ImageLoader
import store.data.StoreDataManager
import store.recommend.RecommendManager
import ui.binding.SingleAppItemBinding
import java.io.File

class SingleAppItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    DownloadCallback {

    private val binding = SingleAppItemBinding.inflate(
        LayoutInflater.from(context), this
    )
    /**
     * Null until the first non-null bind. A click before that skips reporting but still caches and
     * launches the detail page with a null package name.
     */
    private var app: AppEntity? = null
    private var reportKey: String = ""
    /**
     * Read only inside bindNumber, so setShowListNumber takes effect at the next bind.
     */
    private var showNumber = false
    private var isFromCard: Boolean = false

    private fun startDownload() {
        DownloadHelper.startDownload(context, app, reportKey, false, isFromCard)
    }

    /**
     * Re-registers only when the package changed, after an app was bound or while attached. A
     * first bind before attaching relies on onAttachedToWindow to register.
     */
    private fun rebindPackage(oldData: AppEntity?, newData: AppEntity?) {
        if (oldData != null || isAttachedToWindow) {
            if (oldData?.appPackageName != newData?.appPackageName) {
                registerListener(newData?.appPackageName)
            }
        }
    }

    private fun openDetail() {
        if (app != null) {
            // The report call is chosen by where the row came from: reportCardClick for card
            // items, reportCardEvent otherwise.
            if (isFromCard) {
                StoreDataManager.reportCardClick(mutableListOf(app!!), reportKey, false, 200)
            } else {
                StoreDataManager.reportCardEvent(mutableListOf(app!!), reportKey, false, 200)
            }
        }
        // The entity is cached under its package name before the detail page is started.
        RecommendManager.putCacheEntry(app?.appPackageName, app)
        AppDetailActivity.startActivity(context, app?.appPackageName, reportKey, isFromCard)
    }

    init {
        setBackgroundResource(R.drawable.app_common_item_view_bg)
        // Both badges stay hidden until a bind with showNumber set.
        binding.numberTextView.visibility = GONE
        binding.numberImageView.visibility = GONE

        binding.downloadContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(p0: View?) {
                startDownload()
            }
        })
        setOnClickListener {
            openDetail()
        }
    }

    private fun bindDownload(item: AppEntity) {
        binding.downloadView.updateFromPath(item.appPackageName)
    }

    private fun bindNumber(number: Int) {
        if (showNumber) {
            // Example: index 0 gives number 1, which shows the first image; index 2 gives 3, the
            // third image; index 3 gives 4, which shows the text "4".
            if (number <= 3) {
                // INVISIBLE rather than GONE keeps the badge's space, so rows with image and text
                // badges line up.
                binding.numberTextView.visibility = INVISIBLE
                binding.numberImageView.visibility = VISIBLE
                binding.numberImageView.setImageResource(
                    if (number == 1) R.mipmap.app_list_number_1
                    else if (number == 2) R.mipmap.app_list_number_2
                    else R.mipmap.app_list_number_3
                )
            } else {
                binding.numberTextView.visibility = VISIBLE
                binding.numberImageView.visibility = INVISIBLE
                binding.numberTextView.text = number.toString()
            }
        } else {
            binding.numberImageView.visibility = GONE
            binding.numberTextView.visibility = GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: AppEntity?, index: Int, reportKey: String, isFromCard: Boolean = false) {
        // A null item returns early and leaves the previous binding and its fields unchanged.
        item ?: return
        this.reportKey = reportKey
        this.isFromCard = isFromCard
        // index is zero-based; the shown rank is one-based.
        val number = index + 1
        bindNumber(number)
        ImageLoader.load(
            binding.iconView, SizeUtils.dpToPx(12).toInt(), item.appIconUrl,
            R.mipmap.icon_app_soft_logo_placeholder
        )
        binding.titleView.text = item.appName
        binding.descView.text = item.appMemo
        val size = item.apkFileSizeDesc
        val downloadCount = item.apkDownloadDesc
        binding.moreView.text = "$downloadCount    $size"
        // Must run before app is reassigned, because it compares the old package with the new one.
        rebindPackage(app, item)
        app = item
        bindDownload(item)
    }

    private fun registerListener(packageName:String?){
        // Both onAttachedToWindow and rebindPackage call this, possibly in turn for the same
        // package, so each registration starts by removing this callback.
        DeliveryManager.removeListener(this)
        DeliveryManager.addListener(packageName, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers for the bound package; this is a null package name if nothing has been bound
        // yet.
        registerListener(app?.appPackageName)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached row gets no download callbacks until it is attached again.
        DeliveryManager.removeListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to 76dp whatever the parent offers; the width spec passes through.
        val h = SizeUtils.dpToPx(76).toInt()
        val heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onStart() {
        // Each DownloadCallback event below sets its own fixed state code on downloadView.
        binding.downloadView.setProgressState(1)
    }

    override fun onProgress(progress: Long, max: Long) {
        // Guards against division by zero. Example: 512 of 2048 gives 0.25. When max is 0, the bar
        // keeps its last value.
        if (max > 0) {
            binding.downloadView.setProgress(progress.toFloat() / max)
        }
    }

    override fun onStop() {
        binding.downloadView.setProgressState(2)
    }

    override fun onSuccess(target: File) {
        binding.downloadView.setProgressState(3)
    }

    override fun onError(msg: String?) {
        binding.downloadView.setProgressState(4)
    }

    override fun onCancel() {
        binding.downloadView.setProgressState(0)
    }

    override fun onFinish() {
        binding.downloadView.setProgressState(-1)
    }

    /**
     * Only stored; the badges update on the next bind.
     */
    fun setShowListNumber(show: Boolean) {
        showNumber = show
    }
}
