/*
 * Shows a paged, pull-to-refresh list of store items from StoreDataManager in a RecyclerView, with
 * the fetch chosen by the tab type. setRefreshAction must be called before the view is created,
 * since onViewInitialized reads its flags once; the other setters must come before the first
 * request. Each request asks for page mCurrentPage + 1 and sends back the context data from the
 * previous response. The shared listener replaces the list when the current page is 0 and appends
 * otherwise, then stores the returned page number, context data and more-data flag for the next
 * call. Scrolling is passed to dealWithScrolled in the base class.
 */
package com.callerix.phone.assistant.uipages.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import app.model2.ThemedPageResponse
import device.ToastUtils
import click.DebouncedClickListener
import event.EventBus
import store.data.StoreDataManager
import ui.binding.FragmentCommonListBinding
import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter

/**
 * 列表内容页
 */
class CommonListFragment : CommonBaseFragment<FragmentCommonListBinding>() {

    /**
     * Built with the fragment, so setReportKey and setShowNumbers can configure it before the view
     * exists.
     */
    private val mRecyclerAdapter: RecommendFragAdapter = RecommendFragAdapter().apply {
        setLifecycleOwner(this@CommonListFragment)
    }
    /**
     * Context list from the last response, passed unchanged into the next request; null before any
     * response.
     */
    private var mContextData: List<Int>? = null
    private var mHasMoreData = true
    /**
     * Page number reported by the last response; 0 means nothing loaded, which makes the next
     * success replace rather than append.
     */
    private var mCurrentPage = 0
    private var mShowFeature: String? = null
    private var mFromTabType: Int = 2
    private var mPullRefreshEnable: Boolean = true
    private var mPullLoadMoreEnable: Boolean = true
    private var mReportKey: String = ""

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCommonListBinding {
        return FragmentCommonListBinding.inflate(inflater, container, attachToParent)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRegisterEvents() {
        // Any BusEventAppInstallOrRemove redraws every row; events arriving while inactive are ignored.
        EventBus.subscribe(this, BusEventAppInstallOrRemove::class.java) {
            if (!isActive()) {
                return@subscribe
            }
            mRecyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewInitialized(rootView: View) {
        binding.recyclerView.layoutManager = object : LinearLayoutManager(context) {}
        binding.recyclerView.adapter = mRecyclerAdapter
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                showLoadingView()
                requestRecommendData(0)
            }
        })
        binding.refreshLayout.setEnableRefresh(mPullRefreshEnable)
        binding.refreshLayout.setEnableLoadMore(mPullLoadMoreEnable)
        // A pull refresh resets paging, so the request asks for page 1 and its result replaces the
        // list.
        binding.refreshLayout.setOnRefreshListener {
            mCurrentPage = 0
            mHasMoreData = true
            requestRecommendData()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // When the last response reported no more data, a toast shows and the load-more
            // indicator is stopped without a request.
            if (mHasMoreData) {
                requestRecommendData(0)
            } else {
                ToastUtils.showToastText("\u6682\u65e0\u66f4\u591a\u6570\u636e")
                finishRefreshViewAction()
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                dealWithScrolled(recyclerView, dx, dy)
            }
        })
    }

    override fun onVisibleToUser() {
        // Loads when nothing has been loaded yet or the adapter holds no items, so returning to a
        // filled page does not fetch again.
        if (mCurrentPage == 0 || mRecyclerAdapter.isEmpty()) {
            showLoadingView()
            requestRecommendData(0)
        }
    }

    /**
     * 设置当前fragment的请求场景：分类、应用状态等
     */
    fun setFromTabType(fromType: Int) {
        mFromTabType = fromType
    }

    fun setRefreshAction(pullRefreshEnable: Boolean, pullLoadMoreEnable: Boolean) {
        mPullRefreshEnable = pullRefreshEnable
        mPullLoadMoreEnable = pullLoadMoreEnable
    }

    /**
     * 当前页面的上报标识
     */
    fun setReportKey(report: String) {
        mReportKey = report
        mRecyclerAdapter.setReport(report)
    }

    /**
     * 展示单个分类的feature
     */
    fun setShowFeature(feature: String?) {
        mShowFeature = feature
    }

    /**
     * 是否展示编号
     */
    fun setShowNumbers(showNumbers: Boolean) {
        mRecyclerAdapter.setShowNumbers(showNumbers)
    }

    private fun requestRecommendData(isRefresh: Int = 1) {
        // Requests the page after the last loaded one, e.g. after page 2 loaded this asks for page
        // 3; isRefresh reaches only types 2 and 3.
        val pageNum = mCurrentPage + 1
        // Any type other than 2, 3 or 4 sends nothing and only stops the refresh indicators.
        when (mFromTabType) {
            2 -> {
                StoreDataManager.fetchOtherApps(
                    isRefresh,
                    mContextData,
                    pageNum,
                    mShowFeature,
                    mStoreDataListener
                )
            }

            3 -> {
                StoreDataManager.fetchOtherGames(
                    isRefresh,
                    mContextData,
                    pageNum,
                    mShowFeature,
                    mStoreDataListener
                )
            }

            4 -> {
                // Type 4 does not pass isRefresh.
                StoreDataManager.fetchPackageFeature(
                    pageNum,
                    mContextData,
                    mShowFeature,
                    mStoreDataListener
                )
            }

            else -> {
                finishRefreshViewAction()
            }
        }
    }

    /**
     * Shared by all three fetches; both callbacks return early when the fragment is not active.
     */
    private val mStoreDataListener = object :
        StoreDataManager.ResultCallback<ThemedPageResponse> {
        override fun onSuccess(data: ThemedPageResponse) {
            if (!isActive()) {
                return
            }
            finishRefreshViewAction()
            showContentView()
            // mCurrentPage still holds the previous page here: at 0, e.g. after a pull refresh,
            // the items replace the list; at 2 the new page 3 is appended.
            if (mCurrentPage == 0) {
                mRecyclerAdapter.replaceItems(data.dataList)
            } else {
                mRecyclerAdapter.appendItems(data.dataList)
            }
            // Stored after the adapter update so the next request carries this response's context,
            // page and more-data flag.
            mContextData = data.contextData
            mCurrentPage = data.currentPage
            mHasMoreData = data.isHasMoreData
            finishRefreshViewAction()
        }

        override fun onError(msg: String?) {
            if (!isActive()) {
                return
            }
            finishRefreshViewAction()
            // A failed load-more keeps the items already shown; only an empty list switches to the
            // empty view.
            if (mRecyclerAdapter.isEmpty()) {
                showEmptyView()
            }
        }
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one is running.
     */
    private fun finishRefreshViewAction() {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * These helpers show or hide the whole refresh layout alongside the loading and empty views,
     * leaving exactly one of the three visible.
     */
    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.visibility = View.GONE
    }

    private fun showEmptyView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.refreshLayout.visibility = View.GONE
    }

    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.visibility = View.VISIBLE
    }

}
