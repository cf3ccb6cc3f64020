/*
 * An activity that lists installed apps with an upgrade available and offers one button that
 * starts or pauses all of their downloads. onDelayedInit loads the list from InstalledAppTracker
 * and switches between the list and the empty placeholder. An install or removal event reloads the
 * list while the activity is active. The button toggles allDownloading; the start path may first
 * ask for confirmation on a mobile network, then builds, resumes, installs or restarts each app's
 * task.
 */
package com.callerix.phone.assistant.module.upgrade.appother

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.InstalledAppTracker
import app.config.ConfigManager
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import app.stack.ActivityStack
import app.util.InstallPermissionGuide
import com.changliu8.appstore.R
import com.callerix.phone.assistant.common.widget.CommonDialog
import com.callerix.phone.assistant.module.upgrade.appother.adapter.AppOtherUpgradeAdapter
import com.callerix.phone.common.app.KiiBaseActivity
import device.ContextUtil
import download.DownloadManager2
import event.EventBus
import click.DebouncedClickListener
import ui.binding.OtherUpgradeMgrBinding

/**
 * 站外升级
 */
class AppOtherUpgradeAct : KiiBaseActivity<OtherUpgradeMgrBinding>() {

    /**
     * Drives the single button between start-all and pause-all. A new instance starts at false,
     * so the label starts as "全部更新".
     */
    private var allDownloading = false

    /**
     * Built together with the activity; it receives its rows only in onDelayedInit.
     */
    private val adapter = AppOtherUpgradeAdapter(this)

    @SuppressLint("NotifyDataSetChanged")
    override fun onAfterCreate() {
        // Events that arrive while the activity is not active are dropped, and this handler does
        // not reload the list later.
        EventBus.subscribe(this, BusEventAppInstallOrRemove::class.java) {
            if (isActive()) {
                onDelayedInit()
            }
        }
    }

    override fun initView() {
        binding.titleBackView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityStack.finishActivity(this@AppOtherUpgradeAct)
            }
        })

        binding.recyclerView.layoutManager = object : LinearLayoutManager(this@AppOtherUpgradeAct) {
            // Rows fill the list's width and wrap their content height.
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        binding.recyclerView.adapter = adapter

        binding.allUpdateView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                if (!allDownloading) {
                    // Asks for confirmation only when the config flag is on and the device is on a
                    // mobile network; only the positive button starts the downloads.
                    val net = ConfigManager.isTipsInNotWifi
                    if (net && ContextUtil.isMobileNetwork(this@AppOtherUpgradeAct)) {
                        CommonDialog().apply {
                            setPositiveClickListener(object : DebouncedClickListener() {
                                override fun onDebouncedClick(view: View?) {
                                    startAllApps()
                                    adapter.notifyDataSetChanged()
                                }
                            })
                            setContentString("当前网络为运营商网络，继续下载将消耗您的流量。")
                            setPositiveButtonString("继续下载")
                            setNegativeButtonString("取消下载")
                        }.show(supportFragmentManager, "net_tips")
                    } else {
                        startAllApps()
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // This branch pauses the task of each listed package and resets the label.
                    allDownloading = false
                    binding.allUpdateView.text = "全部更新"
                    // Pauses each listed app's task by package name; null rows are skipped.
                    val count = adapter.itemCount
                    for (i in 0 until count) {
                        val item = adapter.getItem(i)
                        if (null != item) {
                            val pkg = item.packageName
                            DownloadManager2.pauseTask(pkg)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })
        binding.allUpdateView.text = if (allDownloading) "全部暂停" else "全部更新"

        binding.emptyContainer.setEmptyImage(R.mipmap.app_image_upgrade_empty)
        binding.emptyContainer.setEmptyButtonVisible(false)
        binding.emptyContainer.setEmptyDesc("所有应用都是最新版本")
    }

    override fun onDelayedInit() {
        // Fetched again on every call, and the adapter's count after setData picks the list or the
        // empty view.
        val list = InstalledAppTracker.getUpgradableApps()
        adapter.setData(list)
        if (adapter.itemCount > 0) {
            showList()
        } else {
            showEmpty()
        }
    }

    override fun getStatusBarView(): View {
        return binding.otherUpgradeMgrStatusHolder
    }

    override fun isStatusBarLight(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater): OtherUpgradeMgrBinding {
        return OtherUpgradeMgrBinding.inflate(inflater)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun startAllApps() {
        // The flag and label switch to pause mode before the loop, even when the list has no rows.
        allDownloading = true
        binding.allUpdateView.text = "全部暂停"
        val count = adapter.itemCount
        for (i in 0 until count) {
            val item = adapter.getItem(i)
            if (null != item) {
                // For each row, a missing task is built and started, a paused task is resumed, and
                // a finished task is installed if its file exists, otherwise reset and started
                // again. Tasks in any other state are left as they are. For example, a finished
                // task whose file was deleted is reset and downloaded again.
                var task = DownloadManager2.findTask(item.packageName)
                if (task == null) {
                    task = DownloadManager2.buildTask(item)
                    // checkWifiAndTips is false because the click handler has already handled the
                    // network confirmation.
                    DownloadManager2.startWithNetworkTip(this, task, checkWifiAndTips = false)
                } else if (task.isPaused) {
                    DownloadManager2.resumeTask(task)
                } else if (task.isFinished) {
                    val file = task.file
                    if (null != file && file.exists()) {
                        InstallPermissionGuide.installApk(file)
                    } else {
                        task.reset()
                        DownloadManager2.startWithNetworkTip(this, task, checkWifiAndTips = false)
                    }
                }
            }
        }
    }

    private fun showList() {
        // The content and empty containers are always shown one at a time; showEmpty does the
        // reverse.
        binding.contentContainer.visibility = View.VISIBLE
        binding.emptyContainer.visibility = View.GONE
    }

    private fun showEmpty() {
        binding.contentContainer.visibility = View.GONE
        binding.emptyContainer.visibility = View.VISIBLE
    }
}
