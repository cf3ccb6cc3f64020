/*
 * A small app tile showing an icon and a name. Tapping the tile reports the click and opens the
 * detail page; tapping progressView starts a download. bind stores the app, reportKey and
 * isFromCard that these handlers read. rebindPackage, onAttachedToWindow and onDetachedFromWindow
 * keep this view registered with DeliveryManager for the bound package only while it is attached.
 * Download callbacks then set progressView's state and progress.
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
import ui.binding.SmallMicroAppItemBinding
import java.io.File

/**
 * Compact app tile with the same download-listener handling as SingleAppItemView, with its width
 * fixed from the screen width.
 */
class SmallMicroAppItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    DownloadCallback {

    private val binding = SmallMicroAppItemBinding.inflate(
        LayoutInflater.from(context), this
    )
    /**
     * Null until the first non-null bind. A click before that skips reporting but still launches
     * the detail page with a null package name.
     */
    private var app: AppEntity? = null
    private var reportKey: String = ""
    private var isFromCard: Boolean = false

    init {
        // progressView is both the download button and the progress display.
        binding.progressView.setOnClickListener(object :DebouncedClickListener(){
            override fun onDebouncedClick(p0: View?) {
                startDownload()
            }
        })
        setOnClickListener {
            openDetail()
        }
    }

    private fun startDownload() {
        DownloadHelper.startDownload(context, app, reportKey, false, isFromCard)
    }

    /**
     * Re-registers only when the package changed, after an app was bound or while attached. A
     * first bind before attaching is registered by onAttachedToWindow.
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
            // Card items are reported with reportCardClick, other items with reportCardEvent.
            if (isFromCard) {
                StoreDataManager.reportCardClick(mutableListOf(app!!), reportKey, false, 200)
            } else {
                StoreDataManager.reportCardEvent(mutableListOf(app!!), reportKey, false, 200)
            }
        }
        // The entity is cached under its package name before the detail page starts.
        RecommendManager.putCacheEntry(app?.appPackageName, app)
        AppDetailActivity.startActivity(context, app?.appPackageName, reportKey, isFromCard)
    }

    private fun bindDownload(item: AppEntity) {
        binding.progressView.updateFromPath(item.appPackageName)
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: AppEntity?, index: Int, reportKey: String, isFromCard: Boolean) {
        // A null item leaves the previous binding and its fields as they were.
        item ?: return
        this.reportKey = reportKey
        this.isFromCard = isFromCard
        ImageLoader.load(
            binding.iconView, SizeUtils.dpToPx(12).toInt(), item.appIconUrl,
            R.mipmap.icon_app_soft_logo_placeholder
        )
        binding.titleView.text = item.appName
        // Called before app is replaced, so it can compare the old package with the new one.
        rebindPackage(app, item)
        app = item
        bindDownload(item)
    }

    private fun registerListener(packageName:String?){
        // Attach and rebindPackage can both register the same package in turn, so the callback is
        // removed before it is added again.
        DeliveryManager.removeListener(this)
        DeliveryManager.addListener(packageName, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The package is null if the tile was never bound.
        registerListener(app?.appPackageName)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached tile gets no download callbacks until it is attached again.
        DeliveryManager.removeListener(this)
    }

    // width is fixed to a fraction of the screen size
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For a screen width of 1080px the width is 211px. Height passes through unchanged.
        val w = (SizeUtils.getScreenWidth() / 5.1f).toInt()
        // EXACTLY makes the tile use this width even when the parent offers more or less.
        val widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, heightMeasureSpec)
    }

    override fun onStart() {
        // Each callback below sets its own fixed state code on progressView.
        binding.progressView.setProgressState(1)
    }

    override fun onProgress(progress: Long, max: Long) {
        // Guards against division by zero. Example: 300 of 1200 gives 0.25. When max is 0, the
        // progress keeps its last value.
        if (max > 0) {
            binding.progressView.setProgress(progress.toFloat() / max)
        }
    }

    override fun onStop() {
        binding.progressView.setProgressState(2)
    }

    override fun onSuccess(target: File) {
        binding.progressView.setProgressState(3)
    }

    override fun onError(msg: String?) {
        binding.progressView.setProgressState(4)
    }

    override fun onCancel() {
        binding.progressView.setProgressState(0)
    }

    override fun onFinish() {
        binding.progressView.setProgressState(-1)
    }
}
