/*
 * Shows one paged list of items, where mFromTabType picks one of three StoreDataManager fetch
 * methods and the report key given to the adapter. Requests start from the first visit,
 * pull-to-refresh, load-more and the empty view's retry, and all of them finish in
 * mStoreDataListener. Paging state is mCurrentPage, mHasMoreData and mContextData. A page counter
 * of 0 makes the next response replace the adapter's items; any other value makes it append. The
 * adapter gets its report key in onViewInitialized, so setFromTabType must be called before then.
 */
package com.callerix.phone.assistant.uipages.fragment

import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.binding.RecommendViewBinding
import event.EventBus
import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter
import device.ToastUtils
import click.DebouncedClickListener
import app.model2.PageResponse
import app.report.ReportManager
import store.data.StoreDataManager

class RecommendFragment : CommonBaseFragment<RecommendViewBinding>() {

    private var mFromTabType = 1

    private var mContextData: List<Int>? = null
    private var mCurrentPage = 0
    private var mHasMoreData: Boolean = true
    /**
     * Created in onViewInitialized; the callbacks, event handler and onVisibleToUser all assume it
     * exists by then.
     */
    private lateinit var mRecyclerAdapter: RecommendFragAdapter

    private val mStoreDataListener = object : StoreDataManager.ResultCallback<PageResponse> {
        override fun onError(errorMsg: String?) {
            if (!isActive())
                return
            finishRefreshViewAction()
            // Items already shown stay visible on error; the empty view appears only when nothing
            // was loaded.
            if (mRecyclerAdapter.isEmpty()) {
                showEmptyView()
            }
        }

        override fun onSuccess(data: PageResponse) {
            if (!isActive())
                return
            finishRefreshViewAction()
            showContentView()
            // The refresh listener resets mCurrentPage to 0, so a refreshed first page replaces
            // the old list instead of being appended.
            if (mCurrentPage == 0) {
                mRecyclerAdapter.replaceItems(data.dataList)
            } else {
                mRecyclerAdapter.appendItems(data.dataList)
            }
            mContextData = data.contextData
            mCurrentPage = data.currentPage
            mHasMoreData = data.isHasMoreData
            finishRefreshViewAction()
        }
    }

    private fun finishRefreshViewAction() {
        // Both indicators are stopped because the same listener serves refresh and load-more.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    private fun getReportKey(): String {
        // Any value other than 1 uses the other report key.
        return if (mFromTabType == 1) {
            ReportManager.getRecommendReportKey()
        } else {
            ReportManager.getOtherReportKey()
        }
    }

    /**
     * The default isRefresh of 1 is used only by the reset block; the retry, next-page and
     * first-visit paths pass 0.
     */
    private fun requestRecommendData(isRefresh: Int = 1) {
        // mCurrentPage 2 asks for page 3; after a reset it asks for page 1.
        val currentPage = mCurrentPage + 1
        // Values outside 1–3 send no request and only stop the indicators.
        when(mFromTabType) {
            1 -> StoreDataManager.fetchRecommendedApps(isRefresh, mContextData, currentPage, mStoreDataListener)
            2 -> StoreDataManager.fetchFeaturedApps(isRefresh, mContextData, currentPage, mStoreDataListener)
            3 -> StoreDataManager.fetchFeaturedGames(isRefresh, mContextData, currentPage, mStoreDataListener)
            else -> finishRefreshViewAction()
        }
    }

    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.refreshLayout.visibility = View.GONE
    }

    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.visibility = View.GONE
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): RecommendViewBinding {
        return RecommendViewBinding.inflate(inflater, container, attachToRoot)
    }

    override fun isScrolledToTop(): Boolean {
        return !binding.recyclerView.canScrollVertically(-1)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRegisterEvents() {
        EventBus.subscribe(this, BusEventAppInstallOrRemove::class.java) {
            if (!isActive())
                return@subscribe
            mRecyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewInitialized(view: View) {
        mRecyclerAdapter = RecommendFragAdapter()
        mRecyclerAdapter.setLifecycleOwner(this)
        binding.recyclerView.layoutManager =
            object : LinearLayoutManager(context) {}
        binding.recyclerView.adapter = mRecyclerAdapter
        mRecyclerAdapter.setReport(getReportKey())

        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                showLoadingView()
                requestRecommendData(0)
            }
        })

        binding.refreshLayout.setOnRefreshListener {
            // mContextData is not cleared here, so the refresh request still sends the last
            // response's context.
            mCurrentPage = 0
            mHasMoreData = true
            requestRecommendData()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            if (mHasMoreData) {
                // Load-more and retry pass 0 as isRefresh; only the refresh listener uses the
                // default.
                requestRecommendData(0)
            } else {
                // A toast is shown and the load-more indicator is stopped when the last response
                // reported no more data.
                ToastUtils.showToastText("暂无更多数据")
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
        // Runs on each visibility while nothing has loaded, so the first visit and any visit after
        // an empty result both reload.
        if (mCurrentPage == 0 || mRecyclerAdapter.isEmpty()) {
            showLoadingView()
            requestRecommendData(0)
        }
    }

    fun setFromTabType(mFromTabType: Int) {
        this.mFromTabType = mFromTabType
    }

}
