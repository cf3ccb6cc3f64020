/*
 * Builds the games tab, which holds a ViewPager2 whose pages, tab titles and offscreen limit all
 * come from one tab list, plus a header with a download button and a search entry. The inner
 * adapter creates each page lazily and chooses its fragment type from the tab's showType. It also
 * hands every page this fragment as its search-view listener. Two event bus subscriptions drive
 * the header's download icon and red dot, but they drop events while the fragment is inactive.
 * onVisibleToUser then re-reads the download work state and the static tip flag on TabBaseFragment
 * so the header catches up.
 */
package com.callerix.phone.assistant.uipages.module.games

import search.SearchViewStateListener
import logging.Logger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.config.TabManager
import com.callerix.phone.assistant.eventbus.BusEventAppDownloading
import com.callerix.phone.assistant.eventbus.BusEventAppDownloadTip
import app.popup.TabConfig
import app.report.ReportManager
import util.ListUtils
import com.changliu8.appstore.R
import com.callerix.phone.assistant.module.downmgr.AppDownloadMgrAct
import com.callerix.phone.assistant.module.search.SearchResultActivity
import com.callerix.phone.assistant.uipages.TabBaseFragment
import com.callerix.phone.assistant.uipages.fragment.CategoryListFragment
import com.callerix.phone.assistant.uipages.fragment.CommonBaseFragment
import com.callerix.phone.assistant.uipages.fragment.CommonListFragment
import com.callerix.phone.assistant.uipages.fragment.RecommendFragment
import device.ActivityNavigator
import download.DownloadManager2
import viewmodel.MainViewModel
import debug.DebugLog
import click.DebouncedClickListener
import event.EventBus
import ui.binding.FragmentHomeTabGamesBinding
import image.showGif2View

// 游戏tab
class HomeGamesFragment : TabBaseFragment<FragmentHomeTabGamesBinding>(), SearchViewStateListener {

    /**
     * This list is read once when the fragment is constructed. The item count, the titles and the
     * offscreen limit all use this same list, so they stay consistent with each other for the
     * fragment's lifetime.
     */
    private val mGamesTabEntities = TabManager.getGameTabs()

    /**
     * This view model is scoped to the host activity, so the same MainViewModel instance is shared
     * with the other fragments of that activity.
     */
    private val mMainViewModel by activityViewModels<MainViewModel>()

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeTabGamesBinding {
        return FragmentHomeTabGamesBinding.inflate(inflater, parent, attachToParent)
    }

    /**
     * 获取游戏页卡的标题列表
     */
    private fun getGameTabTitles(): List<String> {
        // The titles keep the list's order and size, so title i labels pager page i. A null
        // tabName becomes an empty title rather than being skipped, because skipping it would
        // shift every later title by one.
        val list: MutableList<String> = ArrayList()
        for (tab in mGamesTabEntities) {
            list.add(tab.tabName ?: "")
        }
        return list
    }

    /**
     * 关注数据的改变
     */
    private fun initDataChange() {
        mMainViewModel.getHotWords().observe(this, object : Observer<List<String>> {
            override fun onChanged(hotList: List<String>?) {
                if (!isActive()) {
                    return
                }
            }
        })
    }

    /**
     * The pager jumps back to the first page without animation. The isAdded check and the catch
     * cover calls made while the fragment is detached. Any Throwable is swallowed and its stack
     * trace is printed only in debug builds.
     */
    fun refreshFragmentCurrentItem() {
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

    /**
     * Events that arrive while the fragment is inactive are dropped, not queued. That is why
     * onVisibleToUser rebuilds the same header state from DownloadManager2 and the shared flag.
     */
    override fun onRegisterEvents() {
        //-- 下载按钮状态
        EventBus.subscribe(this, BusEventAppDownloading::class.java) { event: BusEventAppDownloading? ->
            Logger.d("HomeFeaturedFragment", "BusEventAppDownloading")

            if (!isActive()) {
                return@subscribe
            }
            if (null != event) {
                // When downloading is true, the animated progress image is shown; when it is
                // false, the static line icon is restored. A null event leaves the icon unchanged.
                if (event.downloading) {
                    binding.fragGamesTabDwLine.showGif2View(R.mipmap.icon_download_progress)
                } else {
                    binding.fragGamesTabDwLine.setImageResource(R.mipmap.icon_download_line)
                }
            }
        }
        EventBus.subscribe(this, BusEventAppDownloadTip::class.java) { event: BusEventAppDownloadTip? ->
            if (!isActive()) {
                return@subscribe
            }
            if (null != event) {
                if (event.show) {
                    binding.tabRedPoint.visibility = View.VISIBLE
                } else {
                    binding.tabRedPoint.visibility = View.INVISIBLE
                }
                // This flag is a static on TabBaseFragment, not a field of this instance. It is
                // written only when the event is handled while the fragment is active, and
                // onVisibleToUser reads it back.
                TabBaseFragment.mShowTopDownloadMgrTip = event.show
            }
        }
    }

    override fun onViewInitialized(view: View) {
        binding.viewPager.adapter = HomeGamesTabAdapter(this)
        // Half the tab count is kept alive offscreen, rounded down; for example, 5 tabs give a
        // limit of 2.
        binding.viewPager.offscreenPageLimit = mGamesTabEntities.size / 2
        // The titles come from the same list the adapter counts, so strip index and pager position
        // always agree.
        binding.tabWidget.setupWithViewPager(binding.viewPager, this.getGameTabTitles())
        //点击下载按钮
        binding.tabDownloadLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityNavigator.startActivity(requireActivity(), AppDownloadMgrAct::class.java)
            }
        })
        //-- 搜索入口
        binding.searchContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                SearchResultActivity.startActivity(requireActivity(), null)
            }
        })
        this.initDataChange()
    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Re-syncs the download icon from the current work state, because BusEventAppDownloading events
        // received while hidden were skipped.
        if (DownloadManager2.hasActiveWork()) {
            binding.fragGamesTabDwLine.showGif2View(R.mipmap.icon_download_progress)
        } else {
            binding.fragGamesTabDwLine.setImageResource(R.mipmap.icon_download_line)
        }
        if (TabBaseFragment.mShowTopDownloadMgrTip) {
            binding.tabRedPoint.visibility = View.VISIBLE
        } else {
            binding.tabRedPoint.visibility = View.INVISIBLE
        }
    }

    override fun onHiddenToUser() {
        super.onHiddenToUser()
    }

    override fun provideStatusBarView(): View {
        return binding.gamesTabStatusBarHolder
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    /**
     * createFragment passes this fragment to every page as its SearchViewStateListener. On both
     * callbacks this tab deliberately does nothing.
     */
    override fun showContentSearchView() {
        //don't remove this empty function
    }

    override fun hideContentSearchView() {
        //don't remove this empty function
    }

    /**
     * This is the index of the visible page, which is the same position the adapter stored in that
     * page's fragmentPosition.
     */
    override fun getCurrentFragPosition(): Int {
        return binding.viewPager.currentItem
    }

    /**
     * The adapter is an inner class so it can read mGamesTabEntities and pass the outer fragment
     * to each page as its listener.
     */
    inner class HomeGamesTabAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            return mGamesTabEntities.size
        }

        override fun createFragment(position: Int): Fragment {
            var fragment: CommonBaseFragment<*>
            // A missing entity yields null and falls through to the last branch, which then passes
            // a null feature.
            val entity: TabConfig? = ListUtils.safeGet(mGamesTabEntities, position)
            // The page type is chosen by showType. 0 gives a RecommendFragment and 1 gives a
            // CategoryListFragment. 3 gives a CommonListFragment with numbers shown. Any other
            // value, or a null entity, gives a CommonListFragment with numbers hidden. Every
            // branch sets tab type 3 and the page position.
            if (entity != null && entity.showType == 0) {
                fragment = RecommendFragment()
                fragment.setFromTabType(3)
                fragment.setSearchViewStateListener(this@HomeGamesFragment)
                fragment.fragmentPosition = position
            } else if (entity != null && entity.showType == 1) {
                fragment = CategoryListFragment()
                fragment.setFromTabType(3)
                fragment.setSearchViewStateListener(this@HomeGamesFragment)
                fragment.fragmentPosition = position
            } else if (entity != null && entity.showType == 3) {
                fragment = CommonListFragment()
                fragment.setReportKey(ReportManager.getOtherReportKey())
                fragment.setFromTabType(3)
                fragment.setShowFeature(entity.feature)
                fragment.setShowNumbers(true)
                fragment.setSearchViewStateListener(this@HomeGamesFragment)
                fragment.fragmentPosition = position
            } else {
                fragment = CommonListFragment()
                fragment.setReportKey(ReportManager.getOtherReportKey())
                fragment.setFromTabType(3)
                fragment.setShowFeature(entity?.feature)
                fragment.setShowNumbers(false)
                fragment.setSearchViewStateListener(this@HomeGamesFragment)
                fragment.fragmentPosition = position
            }
            return fragment
        }
    }
}
