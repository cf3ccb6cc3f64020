/*
 * Shows one paged feature list in a RecyclerView. launch packs a title, a feature key and an
 * optional package name into the extras, and onParseArguments reads them back. initView wires the
 * title bar, the retry button and load-more, and onDelayedInit issues the first request. Each
 * request goes through StoreDataManager.fetchPackageFeature and returns to PageDataCallback, which
 * replaces or appends items and stores the page number, continuation ids and has-more flag for the
 * next request. Each show helper makes one of the loading, empty and list views visible and hides
 * the other two.
 */
package com.callerix.phone.assistant.module.onepage

import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callerix.phone.assistant.module.search.SearchResultActivity
import com.callerix.phone.common.app.KiiBaseActivity
import ui.binding.OnePageShowBinding
import event.EventBus
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import click.DebouncedClickListener
import app.model2.ThemedPageResponse
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.stack.ActivityStack
import store.data.StoreDataManager
import device.ActivityNavigator
import device.ToastUtils

class OnePageShowActivity : KiiBaseActivity<OnePageShowBinding>() {

    companion object {
        private const val KEY_ARGS_TITLE = "args_title_key"
        private const val KEY_ARGS_TYPE = "args_feature_key"
        private const val KEY_DETAIL_PACKAGE = "detail_package_name"

        fun launch(context: Context?, title: String?, type: String?, packageName: String? = "") {
            val bundle =
                Bundle().apply {
                    // A null title falls back to a fixed default text, and a null type to an empty
                    // key. The package name is stored only when non-empty, so onParseArguments
                    // then reads null rather than the field's empty default.
                    putString(KEY_ARGS_TITLE, title ?: "更多")
                    putString(KEY_ARGS_TYPE, type ?: "")
                    if (!packageName.isNullOrEmpty()) {
                        putString(KEY_DETAIL_PACKAGE, packageName)
                    }
                }
            ActivityNavigator.startActivity(
                context,
                OnePageShowActivity::class.java,
                bundle,
            )
        }
    }

    private val adapter: RecommendFragAdapter = RecommendFragAdapter().apply { setLifecycleOwner(this@OnePageShowActivity) }
    private var featureKey: String? = null
    /**
     * Continuation ids from the last response's contextData, sent back with the next page request.
     * Null before the first response.
     */
    private var itemIds: List<Int>? = null
    private var packageName: String? = ""
    private var hasMore = true
    /**
     * The last page number the server reported. 0 means nothing has loaded yet, and loadPage
     * always asks for the page after it.
     */
    private var currentPage = 0
    private var titleText: String? = null
    private val dataCallback = PageDataCallback()

    override fun getStatusBarView(): View = binding.onePageStatusHolder

    override fun inflateBinding(inflater: LayoutInflater): OnePageShowBinding =
        OnePageShowBinding.inflate(inflater)

    override fun onAfterCreate() {
        EventBus.subscribe(this, BusEventAppInstallOrRemove::class.java) { handleContentChanged(it) }
    }

    override fun onParseArguments(bundle: Bundle?) {
        titleText = bundle?.getString(KEY_ARGS_TITLE)
        featureKey = bundle?.getString(KEY_ARGS_TYPE)
        packageName = bundle?.getString(KEY_DETAIL_PACKAGE)
    }

    override fun initView() {
        binding.titleBar.tvTitle.text = titleText
        binding.titleBar.ivBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityStack.finishActivity(this@OnePageShowActivity)
            }
        })
        binding.titleBar.ivSearch.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityNavigator.startActivity(
                        this@OnePageShowActivity,
                        SearchResultActivity::class.java
                )
            }
        })

        binding.recyclerView.layoutManager =
            object : LinearLayoutManager(this) {
                // Items added without layout params get full-width, wrap-height params.
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                    )
            }
        binding.recyclerView.adapter = adapter
        adapter.setReport(featureKey ?: "")
        // Retry re-requests the same page that failed, since currentPage only advances on success.
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                showLoading()
                loadPage()
            }
        })

        // Pull-to-refresh is switched off, so after the first load only load-more requests further
        // pages.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshListener { handleRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { handleLoadMore(it) }
    }

    override fun onDelayedInit() {
        showLoading()
        loadPage()
    }

    protected override fun isStatusBarLight(): Boolean = true

    // Private helper methods

    private fun loadPage() {
        StoreDataManager.fetchPackageFeature(
            currentPage + 1,
            itemIds,
            featureKey,
            dataCallback,
            packageName
        )
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.visibility = View.GONE
    }

    private fun showContent() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.visibility = View.VISIBLE
    }

    private fun showError() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.refreshLayout.visibility = View.GONE
    }

    private fun finishLoading() {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleContentChanged(action: BusEventAppInstallOrRemove) {
        if (!isActive()) return
        adapter.notifyDataSetChanged()
    }

    private fun handleRefresh(it: RefreshLayout) {
        // Resetting to page 0 makes the next success replace the list instead of appending to it.
        currentPage = 0
        hasMore = true
        loadPage()
    }

    private fun handleLoadMore(it: RefreshLayout) {
        // When the last response reported no more data, a fixed toast is shown and the load-more
        // spinner stops without a request.
        if (hasMore) {
            loadPage()
        } else {
            ToastUtils.showToastText("暂无更多数据")
            finishLoading()
        }
    }

    inner class PageDataCallback : StoreDataManager.ResultCallback<ThemedPageResponse> {
        override fun onSuccess(data: ThemedPageResponse) {
            if (!isActive()) return
            finishLoading()
            showContent()

            // For example, after page 2 with more data, the next load-more asks for page 3 and
            // appends. Only the page-0 state replaces the list.
            if (currentPage == 0) {
                adapter.replaceItems(data.dataList)
            } else {
                adapter.appendItems(data.dataList)
            }

            // These three fields drive the next loadPage call. The server's page number, not a
            // local increment, becomes the base.
            itemIds = data.contextData
            currentPage = data.currentPage
            hasMore = data.isHasMoreData
            finishLoading()
        }

        override fun onError(error: String?) {
            if (!isActive()) return
            finishLoading()
            // A failed load-more keeps the items already shown. The error view with its retry
            // button appears only when the list is empty.
            if (adapter.isEmpty()) {
                showError()
            }
        }
    }
}
