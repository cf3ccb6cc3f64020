/*
 * Draws one row of an app upgrade list and drives its single action button from download and
 * install state. bind fills the icon and texts, moves the row's download subscription to the new
 * package, and picks the button's look from the DownloadManager2 task and InstalledAppTracker.
 * While attached, the view is registered with DeliveryManager as the DownloadCallback for its
 * package, and each callback redraws the row through showState. A tap runs performAction, which
 * starts, pauses, resumes, installs or opens, and then tells the OnActionListener. The field item
 * is shared by all of these, and it stays null until the first non-null bind.
 */
package com.callerix.phone.assistant.module.upgrade.appother.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.applist.InstalledAppTracker
import app.download.DeliveryManager
import app.util.InstallPermissionGuide
import com.changliu8.appstore.R
import device.SizeUtils
import device.ActivityNavigator
import download.DownloadCallback
import download.DownloadManager2
import model.AppUpdateInfo
import click.DebouncedClickListener
import ui.binding.AppUpgradeItemBinding
import image.ImageLoader
import java.io.File
import java.text.DecimalFormat

class AppUpgradeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), DownloadCallback {
    private val binding = AppUpgradeItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * "#.#" keeps at most one decimal and drops a trailing zero, so 5.0 prints as 5.
     */
    private val sizeFormat = DecimalFormat("#.#")
    /**
     * The percent pattern multiplies by 100 first: 0.456 formats as 45.6%.
     */
    private val percentFormat = DecimalFormat("#.#%")
    private var item: AppUpdateInfo? = null
    private var listener: OnActionListener? = null
    /**
     * These are Int values; formatSize compares them with a Long, so they are widened and no
     * overflow occurs.
     */
    private val oneGigabyte = 1024 * 1024 * 1024
    private val oneMegabyte = 1024 * 1024

    init {
        binding.downloadView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                performAction()
                // The listener is called after performAction has issued its action, whichever
                // branch that action took.
                listener?.onActionClick()
            }
        })
        // 15 dp of space is added above and below the row, and none at the sides.
        setPadding(0, SizeUtils.dpToPx(15).toInt(), 0, SizeUtils.dpToPx(15).toInt())
    }

    /**
     * No task: a package that is installed and has no upgrade is opened, otherwise a new task is
     * started. Waiting or downloading: the task is paused. Paused or failed: the same task is restarted. Downloaded:
     * open, install, or download again. Any other task state does nothing.
     */
    fun performAction() {
        // Before the first bind, item is null, so a null package name is looked up.
        val task = DownloadManager2.findTask(item?.packageName)
        if (task == null) {
            if (InstalledAppTracker.isPackageInstalled(item?.packageName) && !InstalledAppTracker.hasUpgrade(item?.packageName)) {
                ActivityNavigator.openApp(context, item?.packageName)
            } else {
                val downloadTask = DownloadManager2.buildTask(item)
                DownloadManager2.startWithNetworkTip(context, downloadTask)
            }
        } else {
            if (task.isDownloading) {
                DownloadManager2.pauseTask(item?.packageName)
                // The row is redrawn from the task right after pausing, without waiting for the
                // onStop callback.
                showState(task.state(), task.downloadedBytes(), task.totalBytes())
            } else if (task.isStopOrErrorState()) {
                DownloadManager2.startWithNetworkTip(context, task)
            } else if (task.isFinished) {
                if (InstalledAppTracker.isPackageInstalled(item?.packageName) && !InstalledAppTracker.hasUpgrade(item?.packageName)) {
                    ActivityNavigator.openApp(context, item?.packageName)
                } else {
                    val file = task.file()
                    if (file != null && file.exists()) {
                        InstallPermissionGuide.installApk(file)
                        showState(task.state(), task.downloadedBytes(), task.totalBytes())
                    } else {
                        // The task is finished but its file is gone, so the same task is reset and
                        // downloaded again instead of installed.
                        task.reset()
                        DownloadManager2.startWithNetworkTip(context, task)
                    }
                }
            }
        }
    }

    override fun onStart() {
        val task = DownloadManager2.findTask(item?.packageName)
        // Code 1 is the downloading look; when no task is found, both byte counts fall back to 0
        // and the bar shows 0.
        showState(1, task?.downloadedBytes() ?: 0L, task?.totalBytes() ?: 0L)
    }

    override fun onProgress(loaded: Long, total: Long) {
        showState(1, loaded, total)
    }

    override fun onStop() {
        val task = DownloadManager2.findTask(item?.packageName)
        showState(2, task?.downloadedBytes() ?: 0L, task?.totalBytes() ?: 0L)
    }

    override fun onError(e: String?) {
        // The error look shows only the retry button and hides the progress area, so the message e
        // is not shown.
        showState(4)
    }

    override fun onSuccess(file: File) {
        showState(3)
    }

    override fun onCancel() {
        showState(0)
    }

    override fun onFinish() {
        // The task was removed: the row shows its no-task state again.
        item?.let { applyDownloadState(it) }
    }

    /**
     * Only a rebind to a different package re-subscribes. On a first bind before attaching oldItem
     * is null, and subscribing is left to onAttachedToWindow, which reads this.item.
     */
    fun updateSubscription(oldItem: AppUpdateInfo?, newItem: AppUpdateInfo?) {
        // When a recycled row goes from package A to B while attached, oldItem is A and the names
        // differ, so B is subscribed. A rebind to the same package changes nothing. A first bind
        // while detached skips this and leaves it to attach.
        if ((oldItem != null || isAttachedToWindow) && oldItem?.packageName != newItem?.packageName) {
            subscribe(newItem?.packageName)
        }
    }

    /**
     * Sizes of 1 GiB or more are shown in GB and smaller ones in MB. For example, 5242880 bytes /
     * 1048576 = 5.0, which prints as 5MB.
     */
    fun formatSize(size: Long): String {
        return if (size >= oneGigabyte) {
            sizeFormat.format(size.toFloat() / oneGigabyte) + "GB"
        } else {
            sizeFormat.format(size.toFloat() / oneMegabyte) + "MB"
        }
    }

    fun applyDownloadState(item: AppUpdateInfo) {
        // This gives the same outcome as performAction: a finished task on an installed, current
        // package shows the open label, and a finished task whose file is missing shows the
        // download label.
        val task = DownloadManager2.findTask(item.packageName)
        if (task != null) {
            if (task.state() == 1) {
                showState(1, task.downloadedBytes(), task.totalBytes())
            } else if (task.state() == 2 && task.downloadedBytes() <= 0L) {
                showState(0, task.downloadedBytes(), task.totalBytes())
            } else if (task.state() == 3) {
                if (InstalledAppTracker.isPackageInstalled(item.packageName) && !InstalledAppTracker.hasUpgrade(item.packageName)) {
                    showState(text = "打开")
                } else {
                    val file = task.file()
                    if (file != null && file.exists()) {
                        showState(3, task.downloadedBytes(), task.totalBytes())
                    } else {
                        showState(text = "下载")
                    }
                }
            } else {
                // Any other state is passed through unchanged. A value outside 0 to 4 reaches the
                // else branch with null text.
                showState(task.state(), task.downloadedBytes(), task.totalBytes())
            }
        } else {
            // With no task, the label depends only on install state: installed and current shows
            // open, installed with an upgrade shows update, and not installed shows download.
            if (InstalledAppTracker.isPackageInstalled(item.packageName)) {
                if (!InstalledAppTracker.hasUpgrade(item.packageName)) {
                    showState(text = "打开")
                } else {
                    showState(text = "更新")
                }
            } else {
                showState(text = "下载")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: AppUpdateInfo?, position: Int) {
        // A null item leaves the view and this.item unchanged.
        if (item == null) {
            return
        }
        if (item.iconUrl.isNullOrEmpty()) {
            binding.iconView.setImageDrawable(item.icon)
        } else {
            ImageLoader.load(binding.iconView, SizeUtils.dpToPx(12).toInt(), item.iconUrl, R.mipmap.icon_app_soft_logo_placeholder)
        }
        binding.titleView.text = item.label
        binding.descView.text = item.changeLog
        binding.versionView.text = "V" + item.latestVersionName
        // This must run before this.item is replaced, because it compares the previous item with
        // the new one.
        updateSubscription(this.item, item)
        applyDownloadState(item)
        // this.item is assigned last. onAttachedToWindow and the callbacks read this field to find
        // the package.
        this.item = item
    }

    fun setOnStateChangedListener(listener: OnActionListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view attached before any bind subscribes with a null package.
        subscribe(item?.packageName)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DeliveryManager.removeListener(this)
    }

    fun subscribe(packageName: String?) {
        // This runs on both attach and rebind. Removing before adding lets a repeated call swap
        // the package this view listens to.
        DeliveryManager.removeListener(this)
        DeliveryManager.addListener(packageName, this)
    }

    // States: 0 waiting, 1 downloading, 2 paused, 3 downloaded, 4 error; any other value shows the given text
    @SuppressLint("SetTextI18n")
    fun showState(state: Int = -1, downloaded: Long = 0L, total: Long = 0L, text: String? = null) {
        when (state) {
            0 -> {
                binding.notDingContainer.visibility = VISIBLE
                binding.isDingContainer.visibility = GONE
                binding.downloadView.text = "等待中"
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#CCE5FF"))
                binding.downloadView.setTextColor(Color.parseColor("#007DFF"))
            }

            3 -> {
                binding.notDingContainer.visibility = VISIBLE
                binding.isDingContainer.visibility = GONE
                binding.downloadView.text = text ?: "安装"
                binding.downloadView.setBackgroundColor(Color.parseColor("#007DFF"))
                binding.downloadView.setStrokeColor(Color.TRANSPARENT)
                binding.downloadView.setTextColor(Color.WHITE)
            }

            1 -> {
                binding.notDingContainer.visibility = GONE
                binding.isDingContainer.visibility = VISIBLE
                // Dividing only when total > 0 avoids a zero divisor. For example, 25 MB of 100 MB
                // gives 0.25, so the bar shows 25, the size reads 25MB/100MB, and the percent
                // reads 25%.
                val progress = if (total > 0) downloaded.toFloat() / total.toFloat() else 0f
                binding.progressBar.progress = (progress * 100).toInt()
                binding.sizeDescView.text = "${formatSize(downloaded)}/${formatSize(total)}"
                binding.percentDescView.text = percentFormat.format(progress)
                binding.downloadView.text = "暂停"
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#CCE5FF"))
                binding.downloadView.setTextColor(Color.parseColor("#007DFF"))
            }

            2 -> {
                binding.notDingContainer.visibility = GONE
                binding.isDingContainer.visibility = VISIBLE
                val progress = if (total > 0) downloaded.toFloat() / total.toFloat() else 0f
                // setProgress with an animate flag exists only from API 24, so older versions set
                // the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.progressBar.setProgress((progress * 100).toInt(), true)
                } else {
                    binding.progressBar.progress = (progress * 100).toInt()
                }
                binding.sizeDescView.text = "${formatSize(downloaded)}/${formatSize(total)}"
                // While paused, the percent text is replaced by the paused label, and the size and
                // bar keep the last counts.
                binding.percentDescView.text = "已暂停"
                binding.downloadView.text = "继续"
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#CCE5FF"))
                binding.downloadView.setTextColor(Color.parseColor("#007DFF"))
            }

            4 -> {
                binding.notDingContainer.visibility = VISIBLE
                binding.isDingContainer.visibility = GONE
                binding.downloadView.text = "重试"
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#F9CACA"))
                binding.downloadView.setTextColor(Color.parseColor("#F24747"))
            }

            else -> {
                binding.notDingContainer.visibility = VISIBLE
                binding.isDingContainer.visibility = GONE
                // text is null when showState is called with an unknown state and no text; in that
                // case the button gets null text.
                binding.downloadView.text = text
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#CCE5FF"))
                binding.downloadView.setTextColor(Color.parseColor("#007DFF"))
            }
        }
    }

    /**
     * This listener is told only that the button was tapped, not which action performAction took.
     */
    interface OnActionListener {
        fun onActionClick()
    }
}
