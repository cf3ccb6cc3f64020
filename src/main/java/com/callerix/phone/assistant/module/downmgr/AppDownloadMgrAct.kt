/*
 * Download manager screen that shows unfinished tasks, finished tasks waiting for install and a
 * recommendation list, with one button that pauses or resumes every listed task. initView builds
 * the three lists, shows the loading view and schedules the recommendation fetch; onDelayedInit
 * then loads tasks from DownloadManager2, and app install or remove events reload them. The
 * allRunning field and the tvAll label are kept in step by toggleAllTasks, startAll and
 * syncPausedState. Both adapters call back into onActionClick and onDeleteClick. The page switches
 * from loading to list or empty state through updateEmptyView, once task and recommendation
 * results are in.
 */
package com.callerix.phone.assistant.module.downmgr

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.AdManager
import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter
import app.config.ConfigManager
import event.EventBus
import logging.Logger
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import com.callerix.phone.assistant.eventbus.BusEventAppDownloadTip
import app.model2.CardsResponse
import app.stack.ActivityStack
import click.DebouncedClickListener
import app.util.InstallPermissionGuide
import com.changliu8.appstore.R
import com.callerix.phone.assistant.common.widget.CommonDialog
import com.callerix.phone.assistant.module.downmgr.adapter.AppDownloadMgrAdapter
import com.callerix.phone.assistant.module.downmgr.widget.AppDownloadItemView
import com.callerix.phone.common.app.KiiBaseActivity
import device.ContextUtil
import download.DownloadManager2
import download.model.DownloadTask
import store.data.StoreDataManager
import ui.binding.DownloadManagerBinding

class AppDownloadMgrAct : KiiBaseActivity<DownloadManagerBinding>(),
    AppDownloadItemView.OnStateChangedListener {

    // 当前是否处于全部下载中，决定全部按钮显示“全部暂停”还是“全部继续”。
    private var allRunning = false
    // 进行中的任务。
    private val activeTasks = mutableListOf<DownloadTask>()
    // 已下载完成、待安装的任务。
    private val finishedTasks = mutableListOf<DownloadTask>()
    // 下载中任务列表适配器，负责单个任务卡片的展示与操作回调。
    private val downloadingAdapter = AppDownloadMgrAdapter(this)
    // 待安装任务列表适配器。
    private val finishedAdapter = AppDownloadMgrAdapter(this)
    // 底部推荐区适配器。
    private val recommendAdapter = RecommendFragAdapter()

    /**
     * The adapters are built during construction, so their listener and lifecycle owner are set
     * here, before initView attaches them to their RecyclerViews.
     */
    init {
        // 任务列表作为状态更新入口，注册状态监听后可在 onActionClick 中刷新全部暂停按钮文案
        downloadingAdapter.stateListener = this
        finishedAdapter.stateListener = this
        recommendAdapter.setLifecycleOwner(this)
    }

    // 收到应用包变化事件时，重新刷新任务列表。
    @SuppressLint("NotifyDataSetChanged")
    override fun onAfterCreate() {
        // The isActive check stops a package event that arrives after the screen has left from
        // rebuilding the lists and touching the binding.
        EventBus.subscribe(this, BusEventAppInstallOrRemove::class.java) {
            if (isActive()) {
                refreshTaskLists(false)
            }
        }
    }

    override fun initView() {
        // 返回按钮
        binding.titleBackView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityStack.finishActivity(this@AppDownloadMgrAct)
            }
        })

        val manager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                // 覆写此方法，在宽度上撑满父布局
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        binding.downloadingList.layoutManager = manager
        binding.downloadingList.adapter = downloadingAdapter

        // The same full-width row layout as the downloading list, so waiting-install cards also
        // fill the parent's width.
        val finishedManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        binding.waitInstallList.layoutManager = finishedManager
        binding.waitInstallList.adapter = finishedAdapter
        binding.recommendList.layoutManager = LinearLayoutManager(this)
        binding.recommendList.adapter = recommendAdapter

        // 全部开关按钮
        binding.tvAll.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                toggleAllTasks()
            }
        })
        // At this point allRunning still has its initial false value, so the label reads
        // resume-all until syncPausedState corrects it after tasks load.
        binding.tvAll.text = if (allRunning) "全部暂停" else "全部继续"

        binding.emptyView.setEmptyImage(R.mipmap.app_image_download_empty)
        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyDesc("暂无下载任务")

        EventBus.post(BusEventAppDownloadTip(false))
        showLoading()
        // The recommendation request starts 100 ms after the loading view is shown. Its callbacks
        // are what call updateEmptyView on first load.
        postRunnable({
            loadRecommendData()
        }, 100)
    }

    override fun onDelayedInit() {
        binding.topInfoFlowAd.addAdView(AdManager.getInfoFlowAdPosition(), AdManager.getInfoFlowAdStyle())
        startLoadingAnim()
        refreshTaskLists(true)
    }

    override fun getStatusBarView(): View {
        return binding.statusBarHolder
    }

    override fun isStatusBarLight(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater): DownloadManagerBinding {
        return DownloadManagerBinding.inflate(inflater)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleAllTasks() {
        // Pause branch: every task the downloading adapter holds is paused by id, whatever its
        // current state. It returns early because pausing needs no network prompt.
        if (allRunning) {
            allRunning = false
            binding.tvAll.setText("全部继续")

            val count = downloadingAdapter.getItemCount()
            for (i in 0 until count) {
                val it: DownloadTask? = downloadingAdapter.getItem(i)
                if (it != null) {
                    DownloadManager2.pauseTask(it.getTaskId())
                }
            }
            // 尽快更新进度条
            downloadingAdapter.notifyDataSetChanged()
            return
        }

        // The mobile-data warning appears only when the config flag is on and the device is on a
        // mobile network. Only the positive button gets a listener here, so cancelling leaves
        // allRunning and the label unchanged.
        val needShowTips = ConfigManager.isTipsInNotWifi
                && ContextUtil.isMobileNetwork(this)
        if (needShowTips) {
            val dialog = CommonDialog()
            dialog.setPositiveClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    startAll()
                    downloadingAdapter.notifyDataSetChanged()
                }
            })
            dialog.setContentString("当前网络为运营商网络，继续下载将消耗您的流量。")
            dialog.setPositiveButtonString("继续下载")
            dialog.setNegativeButtonString("取消下载")
            dialog.show(supportFragmentManager, "net_tips")
        } else {
            startAll()
            downloadingAdapter.notifyDataSetChanged()
        }
    }

    //全部开始按钮
    private fun startAll() {
        // The flag and label flip before the loop runs, so the button reads pause-all even if no
        // task was paused.
        allRunning = true
        binding.tvAll.setText("全部暂停")

        val count = downloadingAdapter.getItemCount()
        for (i in 0 until count) {
            val it: DownloadTask? = downloadingAdapter.getItem(i)
            if (it == null) {
                continue
            }

            // Paused tasks restart. Finished tasks install if their file still exists, or are
            // reset and downloaded again if it does not. Tasks that are neither, such as ones
            // already running, are left alone.
            if (it.isPaused) {
                DownloadManager2.startWithNetworkTip(this, it, false)
            } else if (it.isFinished) {
                val file = it.file
                if (file != null && file.exists()) {
                    InstallPermissionGuide.installApk(file)
                } else {
                    // 脏数据，修复后再下载
                    it.reset()
                    DownloadManager2.startWithNetworkTip(this, it, false)
                }
            }
        }
    }

    private fun deleteTask(task: DownloadTask) {
        // The refresh passes false, so the lists and the empty state are recomputed but allRunning
        // is not resynced from the manager.
        DownloadManager2.remove(task.getTaskId())
        refreshTaskLists(false)
    }

    private fun syncPausedState() {
        // The button state comes from the manager's own view of active work, not from counting the
        // listed tasks.
        allRunning = DownloadManager2.hasActiveWork()
        binding.tvAll.setText(if (allRunning) "全部暂停" else "全部继续")
    }

    private fun refreshTaskLists(syncPause: Boolean) {
        activeTasks.clear()
        finishedTasks.clear()
        // Both lists are rebuilt from scratch on each refresh, and invalid tasks are dropped.
        // Example: 4 tasks, one invalid and one finished, give activeTasks 2 and finishedTasks 1,
        // so the all button shows.
        DownloadManager2.allTasks().forEach {
            if (!it.isValid()) {
                return@forEach
            }

            if (it.isFinished) {
                finishedTasks.add(it)
            } else {
                activeTasks.add(it)
            }
        }
        updateCounts()
        // INVISIBLE keeps the button's space in the layout. With 0 or 1 active task, a single
        // card's own controls are enough.
        if (activeTasks.size < 2) {
            // 仅在只有一个任务或者没有任务时隐藏全部按钮
            binding.tvAll.visibility = View.INVISIBLE
        } else {
            binding.tvAll.visibility = View.VISIBLE
        }
        // On the first load (syncPause true) the empty or list state is not set here. The loading
        // view stays until the recommendation callback runs updateEmptyView.
        if (syncPause) {
            syncPausedState()
        } else {
            updateEmptyView()
        }
    }

    private fun updateCounts() {
        // Each section header and its count show only when its list has tasks. An empty list hides
        // the whole container.
        downloadingAdapter.setData(activeTasks)
        finishedAdapter.setData(finishedTasks)
        if (activeTasks.isNotEmpty()) {
            binding.tvDwContainer.visibility = View.VISIBLE
            binding.tvDwCount.text = activeTasks.size.toString()
        } else {
            binding.tvDwContainer.visibility = View.GONE
        }

        if (finishedTasks.isNotEmpty()) {
            binding.tvWaitInstallContainer.visibility = View.VISIBLE
            binding.tvWaitInstallCount.text = finishedTasks.size.toString()
        } else {
            binding.tvWaitInstallContainer.visibility = View.GONE
        }
    }

    private fun updateEmptyView() {
        // 当任务页和完成页都没有内容，且推荐区也没有数据时，整个页面才需要切换到空态。
        val isEmpty = activeTasks.isEmpty() &&
                      finishedTasks.isEmpty() &&
                      recommendAdapter.isEmpty()
        if (isEmpty) {
            showEmptyState()
        } else {
            showListView()
        }
    }

    /**
     * Each of these three helpers makes exactly one of content, empty view and loading view
     * visible, so calling any one of them fully sets the page state.
     */
    private fun showListView(){
        binding.contentContainer.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
    }

    private fun showEmptyState(){
        binding.contentContainer.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.loadingView.visibility = View.GONE
    }

    private fun showLoading(){
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.contentContainer.visibility = View.GONE
    }

    private fun startLoadingAnim() {
        binding.topSmallVideo.start()
    }

    private fun loadRecommendData() {
        StoreDataManager.fetchDownloadPageRecommend(object : StoreDataManager.ResultCallback<CardsResponse> {
            override fun onSuccess(data: CardsResponse) {
                // The callback can arrive after the activity is no longer active, so the binding
                // is touched only while it is. The error path logs first and then applies the same
                // guard.
                if (!isActive()) {
                    return
                }

                Logger.logTag("AppDownloadMgrAct", "queryDmRecommendData onSuccess ${data.dataList?.size}")
                val dataList = data.dataList
                if (!dataList.isNullOrEmpty()) {
                    binding.recommendList.visibility = View.VISIBLE
                    // Only the first card's moreFeature is passed to the adapter as its report
                    // value, with an empty string when it is null.
                    val moreFeature = dataList[0].moreFeature ?: ""
                    recommendAdapter.setReport(moreFeature)
                    recommendAdapter.setItems(data.dataList)
                } else {
                    binding.recommendList.visibility = View.GONE
                }
                updateEmptyView()
            }

            override fun onError(errorMsg: String?) {
                Logger.logTag("AppDownloadMgrAct", "queryDmRecommendData error: $errorMsg")
                if (!isActive()) {
                    return
                }
                binding.recommendList.visibility = View.GONE
                updateEmptyView()
            }
        })
    }

    /////////////////////////////////回调接口/////////////////////////////////
    override fun onActionClick() {
        // After a single card starts or pauses its task, the all button is resynced, because that
        // one action can change whether any work is still active.
        syncPausedState()
    }

    override fun onDeleteClick(task: DownloadTask?) {
        // A null task is ignored. Deletion happens only after the user confirms, and it then also
        // refreshes the lists.
        val targetTask = task ?: return
        val dialog = CommonDialog()
        dialog.setContentString("删除任务将同时删除已下载的本地文件，确定删除？")
        dialog.setPositiveClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                deleteTask(targetTask)
            }
        })
        dialog.show(supportFragmentManager, "delete_dialog")
    }

    override fun onReleaseResources() {
        // Stops the video that startLoadingAnim started in onDelayedInit.
        binding.topSmallVideo.stop()
    }
}
