/*
 * Shows a vertical tab strip of categories fetched from StoreDataManager, with one
 * CommonListFragment page per category in a ViewPager2 that changes page only through tab taps.
 * When the page becomes visible with no categories held, it shows the loading view and requests
 * categories according to the type given to setFromTabType. The shared listener then refills
 * mCategoryData and rebuilds tabs and pages, or shows the empty view, whose retry button repeats
 * the request. mCategoryData is the one list read by the tab titles, the adapter's item count and
 * each page's feature, so it must be filled before refreshViewPagerData runs.
 */
package com.callerix.phone.assistant.uipages.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.model2.CategoryResponse
import app.model2.NamedFeature
import app.report.ReportManager
import click.DebouncedClickListener
import util.ListUtils
import com.callerix.phone.assistant.uipages.widget.CategoryVTabWidget
import store.data.StoreDataManager
import ui.binding.FragmentCategoryListBinding

/**
 * 分类界面
 */
class CategoryListFragment : CommonBaseFragment<FragmentCategoryListBinding>() {

    private var mFromTabType: Int = 1
    /**
     * Categories from the last successful non-empty response; on success the list is cleared and
     * refilled as a whole, never appended to.
     */
    private val mCategoryData: MutableList<NamedFeature> = mutableListOf()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCategoryListBinding {
        return FragmentCategoryListBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewInitialized(rootView: View) {
        binding.viewPager.adapter = CategoryPagerAdapter(this)
        // Swiping is off so the shown page only changes through the tab widget, which keeps the
        // selected tab and the visible page in step.
        binding.viewPager.isUserInputEnabled = false
        binding.tabWidget.setOnTabSelectListener(object : CategoryVTabWidget.OnTabSelectListener {
            override fun onTabSelected(position: Int) {
                dealWithTabSelectAction(position)
            }

            override fun onTabReselected(position: Int) {
            }
        })
        // Retry from the empty view returns to the loading view and repeats the same category
        // request.
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                showLoadingView()
                requestCategoryData()
            }
        })

    }

    override fun onVisibleToUser() {
        // Requests only while no categories are held, so returning to a loaded page keeps its tabs
        // without a new request; after an error or empty result the list stays empty and the next
        // visit tries again.
        if (mCategoryData.isEmpty()) {
            showLoadingView()
            requestCategoryData()
        }
    }

    /**
     * 处理tab点击事件
     */
    private fun dealWithTabSelectAction(position: Int) {
        binding.viewPager.setCurrentItem(position, false)
    }

    private fun getTabTitles(): List<String> {
        val titles: MutableList<String> = ArrayList()
        for (category in mCategoryData) {
            // A null name becomes an empty title, so titles stay index-aligned with mCategoryData
            // and the pager pages.
            titles.add(category.name ?: "")
        }
        return titles
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshViewPagerData() {
        // Tabs are rebuilt with index 0 selected and the pager is reset to page 0, so both point
        // at the first category.
        binding.tabWidget.setTabs(getTabTitles(), 0)
        val adapter = binding.viewPager.adapter
        // The adapter reads mCategoryData directly, so a whole-set change notice is what makes it
        // pick up the new count.
        adapter?.notifyDataSetChanged()
        binding.viewPager.setCurrentItem(0, false)
    }


    /**
     * 设置当前fragment的请求场景：分类、应用状态等
     */
    fun setFromTabType(fromType: Int) {
        mFromTabType = fromType
    }

    private fun requestCategoryData() {
        // Any other value, including the default 1, sends no request.
        if (mFromTabType == 2) {
            StoreDataManager.fetchAppCategories(mStoreDataListener)
        } else if (mFromTabType == 3) {
            StoreDataManager.fetchGameCategories(mStoreDataListener)
        }
    }

    /**
     * Shared by both category fetches; each callback first returns if the fragment is not active,
     * so a late response does not touch the views.
     */
    private val mStoreDataListener = object :
        StoreDataManager.ResultCallback<CategoryResponse> {
        override fun onSuccess(data: CategoryResponse) {
            if (!isActive()) {
                return
            }

            // A null or empty list shows the empty view and leaves any previously held categories
            // in place.
            if (data.categoryData.isNullOrEmpty()) {
                showEmptyView()
                return
            }
            showContentView()
            mCategoryData.clear()
            data.categoryData?.let {
                if (it.isNotEmpty()) {
                    mCategoryData.addAll(it)
                }
            }
            refreshViewPagerData()
        }

        override fun onError(msg: String?) {
            if (!isActive()) {
                return
            }
            showEmptyView()
        }
    }


    /**
     * After each of these three helpers exactly one of the loading, empty and content views is
     * visible.
     */
    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.contentView.visibility = View.GONE
    }

    private fun showEmptyView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
    }

    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
    }

    inner class CategoryPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment {
            // The category may be null, and the page then receives a null feature.
            val category = ListUtils.getOrNull(mCategoryData, position)

            return CommonListFragment().apply {
                setReportKey(ReportManager.getCategoryReportKey())
                // Type 4 makes the child request through fetchPackageFeature with this category's
                // feature.
                setFromTabType(4)
                setShowFeature(category?.feature)
                setShowNumbers(false)
                // The child reads these flags in its own onViewInitialized, so they have to be set
                // here, before its view is created.
                setRefreshAction(pullRefreshEnable = false, pullLoadMoreEnable = true)
                // Passing on this fragment's listener and fragmentPosition means the child's
                // dealWithScrolled reacts only while this fragment's position is the listener's
                // current one.
                setSearchViewStateListener(this@CategoryListFragment.getSearchViewStateListener())
                fragmentPosition = this@CategoryListFragment.fragmentPosition
            }
        }

        override fun getItemCount(): Int {
            return mCategoryData.size
        }
    }

}
