/*
 * Hosts the apps tab of the home screen: a ViewPager2 whose pages and tab titles both come from
 * the tab configs read once when the fragment is constructed. Each page fragment is chosen by the
 * tab's showType and receives tab type 2, its pager position and this fragment as its search-view
 * listener. While active, the top download icon and its red dot follow two event-bus events. Each
 * time the tab becomes visible they are set again from DownloadManager2 and the shared
 * TabBaseFragment.mShowTopDownloadMgrTip flag, so events skipped while isActive() was false still
 * end up reflected.
 */
package com.callerix.phone.assistant.uipages.module.apps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import event.EventBus
import click.DebouncedClickListener
import com.changliu8.appstore.R
import com.callerix.phone.assistant.module.downmgr.AppDownloadMgrAct
import com.callerix.phone.assistant.module.search.SearchResultActivity
import com.callerix.phone.assistant.uipages.TabBaseFragment
import com.callerix.phone.assistant.uipages.fragment.CategoryListFragment
import com.callerix.phone.assistant.uipages.fragment.CommonListFragment
import com.callerix.phone.assistant.uipages.fragment.RecommendFragment
import app.config.TabManager
import ui.binding.FragmentHomeTabAppsBinding
import debug.DebugLog
import device.ActivityNavigator
import download.DownloadManager2
import app.popup.TabConfig
import com.callerix.phone.assistant.eventbus.BusEventAppDownloading
import com.callerix.phone.assistant.eventbus.BusEventAppDownloadTip
import image.loadImage
import logging.Logger
import app.report.ReportManager
import search.SearchViewStateListener
import viewmodel.MainViewModel

class HomeAppsFragment : TabBaseFragment<FragmentHomeTabAppsBinding>(), SearchViewStateListener {

    private val mMainViewModel by activityViewModels<MainViewModel>()

    /**
     * Page count, page types and titles all index into this one list, so it is read once per
     * fragment instance.
     */
    private val mAppsTabEntities: List<TabConfig> = TabManager.getAppTabs()

    private fun getTabTitles(): List<String> {
        val tabTitles = arrayListOf<String>()
        for (tab in mAppsTabEntities) {
            // A tab with no name gets an empty title rather than being skipped, which keeps titles
            // aligned with pages by index.
            tabTitles.add(tab.tabName ?: "")
        }
        return tabTitles
    }

    private fun initDataChange() {
        mMainViewModel.getHotWords()
            .observe(this) {
                if (isActive()) {

                }
            }
    }

    override fun getCurrentFragPosition(): Int {
        // Reports the pager's selected page index to the base class.
        return binding.viewPager.currentItem
    }

    override fun onHiddenToUser() {
        super.onHiddenToUser()
    }

    override fun onRegisterEvents() {
        EventBus.subscribe(
            this, BusEventAppDownloading::class.java
        ) { event ->
            Logger.d("HomeFeaturedFragment", "BusEventAppDownloading")
            // Events that arrive while the fragment is not active are dropped here;
            // onVisibleToUser sets the icon again from DownloadManager2.
            if (isActive() && event != null) {
                if (event.downloading) {
                    binding.fragAppsTabDwLine.loadImage(R.mipmap.icon_download_progress)
                } else {
                    binding.fragAppsTabDwLine.setImageResource(R.mipmap.icon_download_line)
                }
            }
        }
        EventBus.subscribe(
            this, BusEventAppDownloadTip::class.java
        ) { bus ->
            if (isActive() && bus != null) {
                if (bus.show) {
                    binding.redPoint.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the dot's layout space, so the surrounding
                    // views don't shift.
                    binding.redPoint.visibility = View.INVISIBLE
                }
                // The flag is static on TabBaseFragment, so onVisibleToUser can restore the dot
                // after events that were skipped while inactive.
                TabBaseFragment.mShowTopDownloadMgrTip = bus.show
            }
        }
    }

    override fun onViewInitialized(view: View) {
        binding.viewPager.adapter = TabPagerAdapter(this)
        // Integer division keeps half the tab count alive on each side of the current page, for
        // example 5 tabs give a limit of 2 and 6 give 3.
        binding.viewPager.offscreenPageLimit = mAppsTabEntities.size / 2
        // Titles are built from the same config list in the same order, so title i labels page i.
        binding.tabWidget.setupWithViewPager(binding.viewPager, getTabTitles())

        binding.downloadContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityNavigator.startActivity(
                    requireActivity(),
                    AppDownloadMgrAct::class.java
                )
            }
        })
        binding.searchLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                SearchResultActivity.startActivity(requireActivity(), null)
            }
        })
        initDataChange()
    }

    override fun hideContentSearchView() {
    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Sets the icon again from the download manager's current state instead of waiting for the
        // next event.
        if (DownloadManager2.hasActiveWork()) {
            binding.fragAppsTabDwLine.loadImage(R.mipmap.icon_download_progress)
        } else {
            binding.fragAppsTabDwLine.setImageResource(R.mipmap.icon_download_line)
        }
        if (TabBaseFragment.mShowTopDownloadMgrTip) {
            binding.redPoint.visibility = View.VISIBLE
        } else {
            binding.redPoint.visibility = View.INVISIBLE
        }
    }

    override fun showContentSearchView() {
    }

    override fun provideStatusBarView(): View {
        return binding.appsTabStatusBarHolder
    }

    fun refreshFragmentCurrentItem() {
        // Jumps to the first page without animation only while attached; any Throwable is caught
        // and printed only in debug builds.
        try {
            if (isAdded) {
                binding.viewPager.setCurrentItem(0, false)
            }
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
    ): FragmentHomeTabAppsBinding {
        return FragmentHomeTabAppsBinding.inflate(inflater, parent, attachToParent)
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    inner class TabPagerAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        override fun createFragment(position: Int): Fragment {
            // Out-of-range positions give a null tab, which falls through to the plain list branch
            // with a null feature.
            val tab = mAppsTabEntities.getOrNull(position)
            // showType 0 builds the recommend feed page, 1 the category page, 3 a ranked list with
            // numbers, and any other value a plain list without numbers.
            if (tab != null && tab.showType == 0) {
                val commonFragment = RecommendFragment()
                commonFragment.setFromTabType(2)
                commonFragment.setSearchViewStateListener(this@HomeAppsFragment)
                commonFragment.fragmentPosition = position
                return commonFragment
            } else if (tab != null && tab.showType == 1) { //分类
                val commonFragment = CategoryListFragment()
                commonFragment.setFromTabType(2)
                commonFragment.setSearchViewStateListener(this@HomeAppsFragment)
                commonFragment.fragmentPosition = position
                return commonFragment
            } else if (tab != null && tab.showType == 3) { //榜单
                val commonFragment = CommonListFragment()
                // List pages are given the shared report key from ReportManager, while the feed
                // and category pages get none here.
                commonFragment.setReportKey(ReportManager.getOtherReportKey())
                commonFragment.setFromTabType(2)
                commonFragment.setShowFeature(tab.feature)
                // Turns on rank numbers for the ranked list page.
                commonFragment.setShowNumbers(true)
                commonFragment.setSearchViewStateListener(this@HomeAppsFragment)
                commonFragment.fragmentPosition = position
                return commonFragment
            } else {
                val commonFragment = CommonListFragment()
                commonFragment.setReportKey(ReportManager.getOtherReportKey())
                commonFragment.setFromTabType(2)
                commonFragment.setShowFeature(tab?.feature)
                commonFragment.setShowNumbers(false)
                commonFragment.setSearchViewStateListener(this@HomeAppsFragment)
                commonFragment.fragmentPosition = position
                return commonFragment
            }
        }

        override fun getItemCount(): Int {
            // The page count comes from the same config list as the titles, so the pager and the
            // tab widget stay the same length.
            return mAppsTabEntities.size
        }
    }
}
