/*
 * Upgrade prompt filled from an AppUpgradeResponse and a downloaded flag. Both must be set before
 * the dialog is shown, because onInitializeView reads them once. Cancel closes the dialog and
 * calls onDismiss. Confirm calls onConfirm(false), then either closes at once when the package is
 * downloaded or swaps the buttons for a progress bar. The owner then drives progress through
 * refreshProgressViewStatus and finishes with refreshViewStatusWithDownloadComplete.
 */
package com.callerix.phone.assistant.module.upgrade.appself.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import click.DebouncedClickListener
import com.callerix.phone.assistant.module.upgrade.appself.objects.AppUpgradeResponse
import com.callerix.phone.common.app.KiiBaseDialog
import ui.binding.UpgradeCheckDialogBinding

/**
 * 新版本提示：立即升级开始下载并在对话框内显示进度，已下载时直接安装；以后再说关闭并通知监听者
 */
class AppCheckUpgradeDialog : KiiBaseDialog<UpgradeCheckDialogBinding>() {

    interface CheckUpgradeListener {
        fun onConfirm(autoMode: Boolean)

        fun onDismiss()
    }

    private var response: AppUpgradeResponse? = null
    /**
     * Decides both the confirm label and whether confirming closes the dialog or shows progress.
     */
    private var hasDownloaded = false
    private var listener: CheckUpgradeListener? = null

    fun setAppCheckUpgradeResponse(response: AppUpgradeResponse?) {
        this.response = response
    }

    fun setAppHasDownloaded(hasDownloaded: Boolean) {
        this.hasDownloaded = hasDownloaded
    }

    fun setCheckUpgradeListener(listener: CheckUpgradeListener?) {
        this.listener = listener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): UpgradeCheckDialogBinding {
        return UpgradeCheckDialogBinding.inflate(inflater, container, attachToParent)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        val versionName = response?.versionName
        // A null response or an empty version name leaves the layout's own heading text.
        if (!versionName.isNullOrEmpty()) {
            binding.contentView.text = "发现新版本 V$versionName"
        }
        // With no response the description is set to null, which a TextView shows as empty.
        binding.descView.text = response?.updateDesc
        if (hasDownloaded) {
            binding.confirmView.text = "立即安装"
        }
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Closing allows state loss, so the click still works after the host has saved its
                // state; the listener is told afterwards.
                dismissAllowingStateLoss()
                listener?.onDismiss()
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // A downloaded package is installed at once; otherwise the progress takes the
                // buttons' place until the download ends.
                if (hasDownloaded) {
                    dismissAllowingStateLoss()
                } else {
                    binding.controlLayout.visibility = View.GONE
                    binding.progressLayout.visibility = View.VISIBLE
                    refreshProgressViewStatus(0)
                }
                // Runs in both branches, after the UI has changed, and always passes false.
                listener?.onConfirm(false)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun refreshProgressViewStatus(progress: Int) {
        binding.progressBar.progress = progress
        binding.progressView.text = "$progress%"
    }

    fun refreshViewStatusWithDownloadComplete() {
        // Shows 100% first, then closes the dialog.
        refreshProgressViewStatus(100)
        dismissAllowingStateLoss()
    }
}
