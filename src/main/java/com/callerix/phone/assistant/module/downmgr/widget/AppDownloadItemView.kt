/*
 * Shows one download row with the app's icon, name, size and version, an action button whose label
 * and colors follow the task's state, and a progress area while the task is downloading or paused.
 * bind fills in the fixed fields and picks the first look through refreshState. After that, the
 * view is registered with DeliveryManager as the DownloadCallback for its task's package, and it
 * repaints itself through applyState as start, progress, stop, success, error or cancel events
 * arrive. The registration is made on attach and whenever a rebound view switches package, and it
 * is dropped on detach. A click on the button runs handlePrimaryAction and then notifies the
 * listener; the delete icon passes the current task to the listener.
 */
package com.callerix.phone.assistant.module.downmgr.widget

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
import device.ActivityNavigator
import download.DownloadCallback
import download.DownloadManager2
import image.ImageLoader
import java.io.File
import java.text.DecimalFormat
import download.model.DownloadTask
import ui.binding.ViewAppDownloadItemBinding
import click.DebouncedClickListener
import device.SizeUtils

class AppDownloadItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): ConstraintLayout(context, attrs), DownloadCallback {
    /**
     * Holds the task from the last bind and stays null until bind gets a non-null item; the click
     * handlers and the start and stop callbacks read it.
     */
    var task: DownloadTask? = null

    private val binding = ViewAppDownloadItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.downloadView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                handlePrimaryAction()
                // The listener is told 50 ms later, through this view's message queue, so the
                // action and the repaint it triggers have already run.
                postDelayed({
                    listener?.onActionClick()
                }, 50)
            }
        })

        // Sets 15 dp of padding at the top and bottom, converted to pixels, and none at the sides.
        val paddingVertical = SizeUtils.dpToPx(15).toInt()
        setPadding(0, paddingVertical, 0, paddingVertical)

        binding.deleteView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                listener?.onDeleteClick(task)
            }
        })
    }

    interface OnStateChangedListener {
        fun onActionClick()

        fun onDeleteClick(task: DownloadTask?)
    }
    /**
     * Set by the adapter when the view is created; while it is null, clicks still act on the task
     * but nobody is notified.
     */
    private var listener: OnStateChangedListener? = null

    override fun onSuccess(downloadFile: File) {
        applyState(3)
    }

    override fun onCancel() {
        applyState(0)
    }

    override fun onFinish() {
        // -1 matches none of the state codes, so applyState uses its fallback branch with no text.
        applyState(-1)
    }

    /**
     * Acts on the bound task according to its flags: a downloading task is paused and a paused one
     * is resumed. A finished task opens the app if it is installed with no upgrade; otherwise the
     * APK is installed if the file exists, or the task is reset and downloaded again. A task with
     * none of these flags is only repainted.
     */
    fun handlePrimaryAction() {
        val current = task ?: return

        if (current.isDownloading) {
            DownloadManager2.pauseTask(current.packageName)
        } else if (current.isPaused) {
            DownloadManager2.startWithNetworkTip(context, current)
        } else if (current.isFinished) {
            if (InstalledAppTracker.isPackageInstalled(current.packageName)
                && !InstalledAppTracker.hasUpgrade(current.packageName)) {
                ActivityNavigator.openApp(context, current.packageName)
            } else {
                val file = current.downloadFile
                if (file != null && file.exists()) {
                    InstallPermissionGuide.installApk(file)
                } else {
                    // The downloaded file is gone: start over
                    current.reset()
                    DownloadManager2.startWithNetworkTip(context, current)
                }
            }
        }
        // Repaints from the same task object, so the button shows whatever state and sizes the
        // calls above left on it.
        applyState(current.state, current.currentSize, current.totalSize)
    }

    /**
     * Moves the subscription only when a view that was already bound is rebound to a different
     * package. On the first bind oldTask is null, and onAttachedToWindow subscribes using the task
     * that bind has set by then.
     */
    fun onModelChanged(oldTask: DownloadTask?, newTask: DownloadTask?) {
        if (oldTask != null && oldTask.packageName != newTask?.packageName) {
            subscribeProgress(newTask?.packageName)
        }
    }

    /**
     * Keeps at most one decimal digit and drops a trailing zero; percentFormat also scales by 100,
     * so 0.4567 shows as 45.7%.
     */
    val sizeFormat = DecimalFormat("#.#")
    val percentFormat = DecimalFormat("#.#%")
    val gbBytes = 1024 * 1024 * 1024
    val mbBytes = 1024 * 1024

    /**
     * Uses binary units: sizes of 1 GiB or more are shown in GB and smaller ones in MB, so
     * 1,610,612,736 bytes gives 1.5GB and 5,242,880 bytes gives 5MB.
     */
    fun formatSize(bytes: Long): String {
        return if (bytes >= gbBytes) {
            sizeFormat.format(bytes.toFloat() / gbBytes) + "GB"
        } else {
            sizeFormat.format(bytes.toFloat() / mbBytes) + "MB"
        }
    }

    /**
     * Picks the look for a freshly bound task. Only a waiting task with nothing downloaded takes
     * the waiting branch; a waiting task that has bytes counted goes to the last branch, which
     * passes its state and sizes on unchanged.
     */
    fun refreshState(item: DownloadTask) {
        if (item.state == 1) {
            applyState(1, item.currentSize, item.totalSize)
        } else if (item.state == 0 && item.currentSize <= 0) {
            applyState(0, item.currentSize, item.totalSize)
        }
        else if (item.state == 3) {
            // A finished task whose APK file is gone gets the "下载" label. An installed package
            // that has no upgrade gets "打开".
            if (InstalledAppTracker.isPackageInstalled(item.packageName) && !InstalledAppTracker.hasUpgrade(item.packageName)) {
                applyState(-1, 0, 0, "打开")
            } else {
                val apkFile = item.downloadFile
                if (apkFile != null && apkFile.exists()) {
                    // The APK is on disk and the app is not installed, or has an upgrade, so the
                    // finished look is shown with its default label.
                    applyState(3, item.currentSize, item.totalSize)
                } else {
                    applyState(-1, 0, 0, "下载")
                }
            }
        } else {
            applyState(item.state, item.currentSize, item.totalSize)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: DownloadTask?, position: Int) {
        if (item == null) return

        ImageLoader.loadRoundImage(binding.iconView, SizeUtils.dpToPx(12).toInt(), item.iconUrl, R.mipmap.icon_app_soft_logo_placeholder)
        binding.titleView.text = item.appName
        binding.descView.text = formatSize(item.totalSize)
        binding.versionView.text = "V${item.versionName}"
        // Runs before task is replaced, so the old and new packages can be compared.
        onModelChanged(task, item)
        refreshState(item)

        task = item
    }

    fun subscribeProgress(packageName: String?) {
        // Drops any earlier registration of this view before registering it for packageName, which
        // is null when no task is bound yet.
        DeliveryManager.removeListener(this)
        DeliveryManager.addListener(packageName, this)
    }

    @SuppressLint("SetTextI18n")
    fun applyState(state: Int = -1, progress: Long = 0, total: Long = 0, text: String? = null) {
        when(state) {
            // waiting
            0 -> {
                binding.notDingContainer.visibility = VISIBLE
                binding.isDingContainer.visibility = GONE

                binding.downloadView.text = "等待中"
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#CCE5FF"))
                binding.downloadView.setTextColor(Color.parseColor("#007DFF"))
            }

            // downloading
            1 -> {
                binding.notDingContainer.visibility = GONE
                binding.isDingContainer.visibility = VISIBLE

                // A total of zero or less gives 0 instead of dividing by zero. For example,
                // 52,428,800 of 104,857,600 bytes gives 0.5, a bar value of 50 and the text 50%.
                val percent = if (total > 0) progress.toFloat() / total else 0f
                binding.progressView.setProgress((100 * percent).toInt())
                binding.sizeDescView.text = formatSize(progress) + "/" + formatSize(total)
                binding.percentDescView.text = "${percentFormat.format(percent)}"

                binding.downloadView.text = "暂停"
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#CCE5FF"))
                binding.downloadView.setTextColor(Color.parseColor("#007DFF"))
            }

            // paused
            2 -> {
                binding.notDingContainer.visibility = GONE
                binding.isDingContainer.visibility = VISIBLE

                val percent = if (total > 0) progress.toFloat() / total else 0f
                // The animated two-argument setProgress is used only from API level N onward;
                // older levels set the value without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.progressView.setProgress((100 * percent).toInt(), true)
                } else {
                    binding.progressView.setProgress((100 * percent).toInt())
                }
                binding.sizeDescView.text = formatSize(progress) + "/" + formatSize(total)
                binding.percentDescView.text = "已暂停"

                binding.downloadView.text = "继续"
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#CCE5FF"))
                binding.downloadView.setTextColor(Color.parseColor("#007DFF"))
            }

            // finished
            3  -> {
                binding.notDingContainer.visibility = VISIBLE
                binding.isDingContainer.visibility = GONE

                // A label passed in by the caller replaces the default one for the finished look.
                if (text != null) binding.downloadView.text = text else binding.downloadView.text = "安装"
                binding.downloadView.setBackgroundColor(Color.parseColor("#007DFF"))
                binding.downloadView.setStrokeColor(Color.TRANSPARENT)
                binding.downloadView.setTextColor(Color.WHITE)
            }

            // failed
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

                binding.downloadView.text = text
                binding.downloadView.setBackgroundColor(Color.TRANSPARENT)
                binding.downloadView.setStrokeColor(Color.parseColor("#CCE5FF"))
                binding.downloadView.setTextColor(Color.parseColor("#007DFF"))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Before the first bind, task is null, so the view subscribes with a null package.
        subscribeProgress(task?.packageName)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters the view so that a removed row stops getting callbacks.
        DeliveryManager.removeListener(this)
    }

    override fun onError(message: String?) {
        applyState(4)
    }

    override fun onProgress(downloaded: Long, total: Long) {
        applyState(1, downloaded, total)
    }

    override fun onStart() {
        // The start event carries no sizes, so they are read from the manager's entry for the
        // bound package, falling back to 0 when there is no entry.
        val entry = DownloadManager2.findTask(task?.packageName)
        applyState(1, entry?.currentSize ?: 0, entry?.totalSize ?: 0)
    }

    override fun onStop() {
        // Uses the same lookup as onStart but shows the paused look.
        val entry = DownloadManager2.findTask(task?.packageName)
        applyState(2, entry?.currentSize ?: 0, entry?.totalSize ?: 0)
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }
}
