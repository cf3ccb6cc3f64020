/*
 * App tile that shows an icon, a name and a download button for one AppEntity. Tapping the tile
 * reports a click and opens the detail screen; tapping the button starts a download. The tile is
 * its own DownloadCallback, registered with DeliveryManager under the bound package while attached
 * and removed on detach. bind sets the app, the report tag and the card flag, and every callback
 * maps to a numeric state on the download view.
 */
package com.callerix.phone.assistant.uipages.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import click.DebouncedClickListener
import com.changliu8.appstore.R
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import ui.binding.MicroAppItemBinding
import app.download.DeliveryManager
import device.SizeUtils
import download.DownloadCallback
import download.DownloadHelper
import image.loadImage
import java.io.File
import app.model2.AppEntity
import store.data.StoreDataManager
import store.recommend.RecommendManager

class MicroAppItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), DownloadCallback {

    private val binding = MicroAppItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null until a bind with a non-null entity. Before that, download and detail calls pass null.
     */
    private var appEntity: AppEntity? = null
    /**
     * Report tag and card flag are stored by bind and used by downloads, click reports and the
     * detail launch.
     */
    private var report: String = ""
    private var isFromCard: Boolean = false

    /**
     * Callbacks map to fixed state codes on the download view: start 1, stop 2, success 3, error
     * 4, cancel 0, finish -1.
     */
    override fun onSuccess(downloadFile: File) {
        binding.viewMicroAppDownloadView.setProgressState(3)
    }

    override fun onCancel() {
        binding.viewMicroAppDownloadView.setProgressState(0)
    }

    override fun onFinish() {
        binding.viewMicroAppDownloadView.setProgressState(-1)
    }

    private fun startDownload() {
        DownloadHelper.startDownload(
            context,
            appEntity,
            report,
            false,
            isFromCard
        )
    }

    init {
        binding.viewMicroAppDownloadView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                startDownload()
            }
        })
        setOnClickListener {
            openDetail()
        }
    }

    /**
     * Skips when the package is unchanged. A first bind before attaching has no old app, so
     * registration is left to onAttachedToWindow.
     */
    private fun rebindPackage(oldApp: AppEntity?, newApp: AppEntity?) {
        // Two null packages also count as unchanged.
        if (oldApp?.appPackageName == newApp?.appPackageName) return
        if (oldApp == null && !isAttachedToWindow) return
        registerListener(newApp?.appPackageName)

    }

    /**
     * A card tile sends reportCardClick and any other tile sends reportCardEvent. The cache entry
     * and the activity launch happen even when appEntity is null.
     */
    private fun openDetail() {
        appEntity?.let {
            if (isFromCard) {
                StoreDataManager.reportCardClick(mutableListOf(it), report, isCard = false, 200)
            } else {
                StoreDataManager.reportCardEvent(mutableListOf(it), report, isCard = false, 200)
            }
        }
        RecommendManager.putCacheEntry(appEntity?.appPackageName,appEntity)
        AppDetailActivity.startActivity(context,appEntity?.appPackageName,report,isFromCard)
    }

    private fun updateDownloadView(appEntity: AppEntity) {
        binding.viewMicroAppDownloadView.updateFromPath(appEntity.appPackageName)
    }

    @SuppressLint("SetTextI18n")
    fun bind(appEntity: AppEntity?, index: Int, report: String, isFromCard: Boolean) {
        appEntity ?: return
        this.report = report
        this.isFromCard = isFromCard
        binding.viewMicroAppIconView.loadImage(
            SizeUtils.dpToPx(12).toInt(),
            appEntity.appIconUrl,
            R.mipmap.icon_app_soft_logo_placeholder
        )
        binding.titleView.text = appEntity.appName
        rebindPackage(this.appEntity, appEntity)
        this.appEntity = appEntity
        //更新下载进度
        updateDownloadView(appEntity)
    }
    /**
     * Removal comes before adding, so each call first drops any earlier registration of this view
     * before registering under packageName.
     */
    private fun registerListener(packageName: String?){
        DeliveryManager.removeListener(this)
        DeliveryManager.addListener(packageName,this)
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerListener(appEntity?.appPackageName)
    }

    /**
     * Removing on detach stops download callbacks while the tile is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DeliveryManager.removeListener(this)
    }
    /**
     * Ignores the parent's specs. Width is the screen width / 4.5 (e.g. 1080 / 4.5 = 240 px) and
     * height is a fixed 110dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                (SizeUtils.getScreenWidth() / 4.5f).toInt(), MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(SizeUtils.dpToPx(110).toInt(), MeasureSpec.EXACTLY)
        )
    }

    /**
     * A zero or unknown total skips the update, which avoids dividing by zero. Otherwise the
     * fraction is current/total, e.g. 512 / 2048 = 0.25.
     */
    override fun onProgress(currentLength: Long, totalLength: Long) {
        if (totalLength <= 0L) return
        val progress = currentLength.toFloat() / totalLength
        binding.viewMicroAppDownloadView.setProgress(progress)
    }

    override fun onStart() {
        binding.viewMicroAppDownloadView.setProgressState(1)
    }

    override fun onStop() {
        binding.viewMicroAppDownloadView.setProgressState(2)
    }

    override fun onError(errorMsg: String?) {
        binding.viewMicroAppDownloadView.setProgressState(4)
    }
}
