/*
 * Shows a paged three-column grid of apps the user can tick, starts downloads for the ticked ones,
 * then moves on to the tab page. Pages come from StoreDataManager.fetchPackageFeature, and page,
 * filterIds and hasMore carry the server's paging state from one response into the next request.
 * The first response (page still 0) replaces the list and later ones append to it. Every change to
 * the list or to a tick runs refreshSelectionState, which keeps the install button's count and the
 * select-all flag and label in step with the adapter. Install, skip and back all end in
 * navigateToTabs, which opens TabPageActivity and finishes this screen.
 */
package com.callerix.phone.assistant.module.essential

import adapter.BaseListAdapter
import ads.collect.AdItemCollector
import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.config.ConfigManager
import app.model2.AppEntity
import app.model2.ThemedPageResponse
import app.report.ReportManager
import app.stack.ActivityStack
import app.statistic.StatisticManager
import com.changliu8.appstore.R
import com.callerix.phone.assistant.common.widget.CommonDialog
import com.callerix.phone.assistant.uipages.TabPageActivity
import com.callerix.phone.common.app.KiiBaseActivity
import device.ActivityNavigator
import device.ContextUtil
import device.ToastUtils
import download.DownloadManager2
import debug.DebugLog
import click.DebouncedClickListener
import store.data.StoreDataManager
import ui.binding.InstallEssentialGuideBinding
import selection.AppSelectAdapter

class InstallEssentialGuideActivity : KiiBaseActivity<InstallEssentialGuideBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): InstallEssentialGuideBinding {
        return InstallEssentialGuideBinding.inflate(inflater)
    }

    private var adapter: AppSelectAdapter? = null
    /**
     * Last page number the server reported. 0 means nothing has loaded yet, so requestPage asks
     * for page 1 and onSuccess replaces the list rather than appending.
     */
    private var page = 0
    private var allSelected = false
    /**
     * The contextData of the previous response, sent back with the next request. It is null on the
     * first request.
     */
    private var filterIds: List<Int>? = null
    /**
     * Set from the server's isHasMoreData. While false, pulling up only shows a toast instead of
     * requesting.
     */
    private var hasMore = true

    override fun getStatusBarView(): View? {
        return binding.statusView
    }

    override fun isStatusBarLight(): Boolean {
        return true
    }

    override fun initView() {
        // A failing transition override is swallowed and is printed only in debug builds, so view
        // setup continues either way.
        try {
            overridePendingTransition(R.anim.anim_transition_no_anim, R.anim.anim_transition_no_anim)
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
        updateSelectAllLabel(allSelected)

        adapter = AppSelectAdapter(this, ArrayList())
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)

        // The cast expects the RecyclerView's default animator. Turning off change animations
        // stops a cell from cross-fading each time its tick is toggled.
        val animator = binding.recyclerView.itemAnimator as DefaultItemAnimator
        animator.supportsChangeAnimations = false

        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter?.toggle(position, view)
                // Runs after every toggle so the button count and the select-all label match the
                // adapter's new selection.
                refreshSelectionState()
            }
        })

        binding.tvSelect.setOnClickListener {
            // The flag flips first and the adapter follows it. Selecting all of 6 loaded apps sets
            // the button label to show (6), and deselecting drops the count from the label.
            allSelected = !allSelected
            updateSelectAllLabel(allSelected)
            if (allSelected) {
                adapter?.selectAll()
                val selected = adapter?.selectedItems
                if (selected.isNullOrEmpty()) {
                    binding.tvOneKey.text = "一键安装"
                } else {
                    binding.tvOneKey.text = "一键安装 (" + selected.size + ")"
                }
            } else {
                adapter?.clearSelection()
                binding.tvOneKey.text = "一键安装"
            }
        }

        binding.tvOneKey.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val selected = adapter?.selectedItems
                if (selected.isNullOrEmpty()) {
                    ToastUtils.showCustomToast("请至少选择一款应用再下载")
                    return
                }
                // Each package name is followed by a full-width comma, trailing one included, and
                // a null name leaves an empty slot: apps a, null, b give "a，，b，".
                var pkgs = ""
                for (app in selected) {
                    pkgs = pkgs + (if (app.appPackageName != null) app.appPackageName else "") + "，"
                }
                val data = HashMap<String, String>()
                data["chosed_apps"] = pkgs
                StatisticManager.recordEventObject(
                    "zhuangjibibei_install_clicked",
                    data,
                    "zhuangjibibei"
                )
                // Click reporting happens before confirmInstall, so it is recorded even if the
                // mobile-network dialog is never confirmed.
                StoreDataManager.reportCardClick(selected, "zhuangjibibei", false)
                ReportManager.saveReportRecords(selected, "zhuangjibibei", false, 900, true)
                confirmInstall(selected)
            }
        })

        binding.tvSkip.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                StatisticManager.recordEvent(
                    "zhuangjibibei_close_clicked",
                    "zhuangjibibei"
                )
                navigateToTabs()
            }
        })

        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                showLoadingView()
                requestPage()
            }
        })

        // Load the next page when the list is pulled up
        binding.refreshLayout.setOnLoadMoreListener {
            // Every branch has to end the load-more state; otherwise the refresh layout would stay
            // in its loading footer.
            if (hasMore) {
                requestPage()
            } else {
                ToastUtils.showToastText("暂无更多数据")
                hideLoadingIndicator()
            }
        }
    }

    override fun onDelayedInit() {
        showLoadingView()
        requestPage()
    }

    private fun requestPage() {
        val pageChannel = "zhuangjibibei"
        // Always asks for the page after the last one the server reported, together with the
        // stored filterIds.
        StoreDataManager.fetchPackageFeature(page + 1, filterIds, pageChannel, object : StoreDataManager.ResultCallback<ThemedPageResponse> {
            override fun onSuccess(data: ThemedPageResponse) {
                // Responses that arrive after the screen is no longer active are dropped, so no
                // views are touched.
                if (!isActive()) return
                hideLoadingIndicator()
                showContentView()
                // Only the first page replaces the list. After that, page is the server's
                // currentPage, so later responses append.
                if (page == 0) {
                    replaceResult(data)
                } else {
                    appendResult(data)
                }
                // Paging state is taken from the response only after rendering. Page is not
                // counted up locally, so the server decides which page comes next.
                filterIds = data.contextData
                page = data.currentPage
                hasMore = data.isHasMoreData
                hideLoadingIndicator()
            }
            override fun onError(errMsg: String?) {
                if (!isActive()) return
                hideLoadingIndicator()
                // Pages already shown stay; only an empty list gives way to the error view.
                if (adapter != null && adapter!!.hasData()) {
                    return
                }
                showErrorView()
            }
        })
    }

    private fun replaceResult(response: ThemedPageResponse?) {
        // A null or empty collected list leaves the adapter as it is, though onSuccess still
        // advances the paging state.
        val apps = AdItemCollector.collectAds(response)
        if (apps != null && apps.isNotEmpty()) {
            adapter?.replaceItems(apps)
            refreshSelectionState()
        }
    }

    private fun appendResult(response: ThemedPageResponse?) {
        val apps = AdItemCollector.collectAds(response)
        if (apps != null && apps.isNotEmpty()) {
            adapter?.appendItems(apps)
            refreshSelectionState()
        }
    }

    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.visibility = View.VISIBLE
        binding.tvOneKey.visibility = View.VISIBLE
        binding.tvSelect.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.refreshLayout.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the buttons' layout space while the error or loading
        // view is shown.
        binding.tvOneKey.visibility = View.INVISIBLE
        binding.tvSelect.visibility = View.INVISIBLE
    }

    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.visibility = View.GONE
        binding.tvOneKey.visibility = View.INVISIBLE
        binding.tvSelect.visibility = View.INVISIBLE
    }

    // Ends the load-more state of the refresh layout
    private fun hideLoadingIndicator() {
        binding.refreshLayout.finishLoadMore()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshSelectionState() {
        val selected = adapter?.selectedItems
        if (selected.isNullOrEmpty()) {
            binding.tvOneKey.text = "一键安装"
            allSelected = false
            updateSelectAllLabel(allSelected)
        } else {
            binding.tvOneKey.text = "一键安装 (" + selected.size + ")"
            val current = adapter
            // Select-all counts as on only when every loaded item is ticked: 3 of 9 gives false
            // and 9 of 9 gives true. Appending a page after selecting all makes itemCount larger,
            // so the flag and label go back to off.
            allSelected = current != null && selected.size == current.itemCount
            updateSelectAllLabel(allSelected)
        }
    }

    private fun updateSelectAllLabel(selected: Boolean) {
        if (selected) {
            binding.tvSelect.text = "取消全选"
        } else {
            binding.tvSelect.text = "全选"
        }
    }

    fun confirmInstall(selectedList: List<AppEntity>) {
        // Nothing is started once the activity is finishing.
        if (isFinishing) {
            return
        }
        // With the config flag on and a mobile connection, downloads start and the screen leaves
        // only from the dialog's positive button. Otherwise both happen at once.
        if (ConfigManager.isTipsInNotWifi && ContextUtil.isMobileNetwork(this)) {
            val dialog = CommonDialog()
            dialog.setPositiveClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    installEach(selectedList)
                    navigateToTabs()
                }
            })
            dialog.setContentString("当前网络为运营商网络，继续下载将消耗您的流量。")
            dialog.setPositiveButtonString("继续下载")
            dialog.setNegativeButtonString("取消下载")
            dialog.show(supportFragmentManager, "install_net_tips")
        } else {
            installEach(selectedList)
            navigateToTabs()
        }
    }

    private fun navigateToTabs() {
        ActivityNavigator.startActivity(this, TabPageActivity::class.java, null)
        exitActivity()
    }

    private fun exitActivity() {
        try {
            ActivityStack.finishActivity(this)
            overridePendingTransition(R.anim.anim_transition_no_anim, R.anim.anim_transition_no_anim)
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Apps with a null or empty package name are skipped. downloadApp checks the same thing again
     * for direct callers.
     */
    private fun installEach(apps: List<AppEntity>) {
        for (app in apps) {
            if (!app.appPackageName.isNullOrEmpty()) {
                downloadApp(app)
            }
        }
    }

    private fun downloadApp(item: AppEntity) {
        if (item.appPackageName.isNullOrEmpty()) {
            return
        }
        val task = DownloadManager2.buildTaskFromInfo(item)
        // A task is resumed only when one could be built and it passes isValid. Any other app is
        // passed over without a message.
        if (task != null && task.isValid()) {
            DownloadManager2.resumeTask(task)
        }
    }

    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // Back behaves like the skip button: it records the close event and goes to the tab page.
        // Returning true keeps the default back handling from also running.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            StatisticManager.recordEvent(
                "zhuangjibibei_close_clicked",
                "zhuangjibibei"
            )
            navigateToTabs()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * A null context is ignored and nothing is launched.
         */
        fun startActivity(ctx: android.content.Context?) {
            if (ctx == null) {
                return
            }
            ActivityNavigator.startIntent(ctx, Intent(ctx, InstallEssentialGuideActivity::class.java))
        }
    }
}
