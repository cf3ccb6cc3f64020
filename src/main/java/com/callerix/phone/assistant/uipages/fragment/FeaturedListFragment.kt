/*
 * Loads a list of feature categories, shows them as tabs, and pages card items for each category
 * into one shared RecommendFragAdapter. performDataRequest or the empty view's retry fetches the
 * category list. A successful fetch rebuilds mCategoryData, selects the first category and
 * requests its first page. Each FeaturedCategory keeps its own page counter, items and hasMore
 * flag, so switching tabs swaps the adapter's list and fetches only when that category has nothing
 * loaded. mContextData is shared by all categories: every page response overwrites it, and the
 * next page request of any category sends it.
 */
package com.callerix.phone.assistant.uipages.fragment

import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.binding.FragmentFeaturedListBinding
import event.EventBus
import com.callerix.phone.assistant.uipages.widget.CategoryHTabWidget
import device.ToastUtils
import click.DebouncedClickListener
import app.model2.CardItem
import app.model2.NamedFeature
import app.model2.TabResponse
import app.model2.ThemedPageResponse
import app.report.ReportManager
import store.data.StoreDataManager
import util.ListUtils

class FeaturedListFragment : CommonBaseFragment<FragmentFeaturedListBinding>() {

    private var mFromTabType = 1
    /**
     * Chooses which category list requestFeaturedCategoryData fetches, so setShowSubType must run
     * before performDataRequest.
     */
    private var mShowSubType = 11

    /**
     * Null until the first page response; after that it holds the last response's contextData,
     * whichever category produced it.
     */
    private var mContextData: List<Int>? = null
    private var mCategoryData = mutableListOf<FeaturedCategory>()
    private var mCurrentCategory: FeaturedCategory? = null
    private val mRecyclerAdapter = RecommendFragAdapter(ReportManager.getOtherReportKey())

    /**
     * Receives the category list; the isActive guard drops results that arrive once the fragment
     * is no longer active.
     */
    private val mIndexListListener = object : StoreDataManager.ResultCallback<TabResponse> {
        override fun onError(errorMsg: String?) {
            if (!isActive())
                return
            // The empty view's retry button reruns the whole category request.
            showEmptyView()
        }

        override fun onSuccess(data: TabResponse) {
            if (!isActive())
                return
            // Clearing means a retry replaces every category, dropping the items and page counters
            // already loaded.
            mCategoryData.clear()
            data.listData?.forEach {
                mCategoryData.add(FeaturedCategory(it))
            }
            // Null when listData is null or empty; requestFeaturedListData then returns at once,
            // so no page request is made.
            mCurrentCategory = mCategoryData.firstOrNull()
            refreshViewAndRequestData()
        }
    }

    private fun finishRefreshViewAction() {
        // Only load-more is finished, because this layout registers no refresh listener.
        binding.refreshLayout.finishLoadMore()
    }

    private fun getCategoryTabData(): List<String> {
        val resultData = mutableListOf<String>()
        mCategoryData.forEach { category ->
            resultData.add(category.category.name ?: "")
        }
        return resultData
    }

    private fun refreshViewAndRequestData() {
        // Tab 0 is selected to match mCurrentCategory, which onSuccess set to the first category.
        binding.categoryTabWidget.setTabs(getCategoryTabData(), 0)
        requestFeaturedListData(mCurrentCategory)
    }

    private fun requestFeaturedCategoryData() {
        // The default 11 selects fetchAppsList; any other value selects fetchGamesList.
        if (mShowSubType == 11) {
            StoreDataManager.fetchAppsList(mIndexListListener)
        } else {
            StoreDataManager.fetchGamesList(mIndexListListener)
        }
    }

    private fun requestFeaturedListData(category: FeaturedCategory?) {
        category ?: return
        // page starts at 0, so the first request asks for page 1; a response with currentPage 3
        // makes the next load-more ask for 4.
        val requestPage = category.page + 1
        StoreDataManager.fetchPackageFeature(requestPage, mContextData, category.category.feature,
            object: StoreDataManager.ResultCallback<ThemedPageResponse> {
                override fun onError(errorMsg: String?) {
                    if (!isActive())
                        return
                    finishRefreshViewAction()
                    showContentView()
                    // The page fills the category it was issued for, but the adapter is only
                    // updated if that category is still the selected tab.
                    if (mCurrentCategory == category) {
                        mRecyclerAdapter.setItems(category.items)
                    }
                }

                override fun onSuccess(data: ThemedPageResponse) {
                    if (!isActive())
                        return
                    finishRefreshViewAction()
                    showContentView()
                    val dataList = data.dataList
                    // A null or empty list adds nothing, yet page and hasMore below are still
                    // taken from the response.
                    if (dataList?.isNotEmpty() == true) {
                        category.items.addAll(dataList)
                    }
                    mContextData = data.contextData
                    category.page = data.currentPage
                    category.hasMore = data.isHasMoreData
                    if (mCurrentCategory == category) {
                        mRecyclerAdapter.setItems(category.items)
                    }
                }
        })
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
    ): FragmentFeaturedListBinding {
        return FragmentFeaturedListBinding.inflate(inflater, container, attachToRoot)
    }

    override fun isScrolledToTop(): Boolean {
        // -1 checks upward scrolling, so this is true when the list can't move further up.
        return !binding.recyclerView.canScrollVertically(-1)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRegisterEvents() {
        // Any app install or removal rebinds every visible row.
        EventBus.subscribe(this, BusEventAppInstallOrRemove::class.java) {
            if (!isActive())
                return@subscribe
            mRecyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewInitialized(view: View) {
        binding.recyclerView.layoutManager =
            object : LinearLayoutManager(context) {}
        binding.recyclerView.adapter = mRecyclerAdapter

        binding.categoryTabWidget.setOnTabSelectListener(object : CategoryHTabWidget.OnTabSelectListener {
            override fun onTabSelected(index: Int) {
                // An out-of-range index yields null, which clears the list.
                mCurrentCategory = ListUtils.getOrNull(mCategoryData, index)
                mRecyclerAdapter.setItems(mCurrentCategory?.items)
                binding.recyclerView.scrollToPosition(0)
                // Categories already holding items are shown from memory; only an empty category
                // triggers a request.
                if (mRecyclerAdapter.isEmpty()) {
                    requestFeaturedListData(mCurrentCategory)
                }
            }

            override fun onTabReselected(index: Int) {
            }
        })

        // Retry restarts from the category list, not from the current category's page.
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onClick(v: View?) {
                showLoadingView()
                requestFeaturedCategoryData()
            }
        })

        binding.refreshLayout.setOnLoadMoreListener {
            val category = mCurrentCategory ?: return@setOnLoadMoreListener
            // With hasMore false no request is sent; a toast is shown and the load-more indicator
            // is stopped.
            if (category.hasMore) {
                requestFeaturedListData(category)
            } else {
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

    override fun performDataRequest() {
        showLoadingView()
        requestFeaturedCategoryData()
    }

    fun setFromTabType(mFromTabType: Int) {
        this.mFromTabType = mFromTabType
    }

    fun setShowSubType(mShowSubType: Int) {
        this.mShowSubType = mShowSubType
    }

    /** Paging state and loaded items of one category tab. */
    class FeaturedCategory(val category: NamedFeature) {
        /**
         * 0 means no page of this category has loaded yet.
         */
        var page = 0
        val items = mutableListOf<CardItem>()
        var hasMore = true
    }

}
