/*
 * Hosts a home screen whose ViewPager2 pages come from a fixed list of three tab entities, with a
 * tab indicator, a download-manager button and a search button above them. TabPagerAdapter turns
 * each entity's type into a page fragment and records the novel page's position. The page-change
 * callback compares that position with the last shown page to decide when to re-check the search
 * view. Download icon and badge state is read from DownloadManager2 and a shared static flag
 * whenever the fragment becomes visible, and from event-bus events in between. The adapter only
 * exists after onViewInitialized runs.
 */
package com.callerix.phone.assistant.uipages.module.feature

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.callerix.phone.assistant.eventbus.BusEventAppDownloading
import com.callerix.phone.assistant.eventbus.BusEventAppDownloadTip
import search.SearchViewStateListener
import logging.Logger
import util.ListUtils
import com.changliu8.appstore.R
import com.callerix.phone.assistant.module.downmgr.AppDownloadMgrAct
import com.callerix.phone.assistant.module.search.SearchResultActivity
import com.callerix.phone.assistant.uipages.TabBaseFragment
import com.callerix.phone.assistant.uipages.fragment.CommonBaseFragment
import com.callerix.phone.assistant.uipages.fragment.FeaturedListFragment
import com.callerix.phone.assistant.uipages.fragment.NovelShowFragment
import com.callerix.phone.assistant.uipages.fragment.RecommendFragment
import device.ActivityNavigator
import download.DownloadManager2
import entity.TabEntity
import viewmodel.MainViewModel
import click.DebouncedClickListener
import event.EventBus
import binding.HomeFeaturedBinding
import image.loadImage

class HomeFeaturedFragment : TabBaseFragment<HomeFeaturedBinding>(), SearchViewStateListener {
    private val mMainViewModel: MainViewModel by activityViewModels()
    /**
     * List order fixes page positions. Type 10 builds a RecommendFragment, type 13 a
     * NovelShowFragment, and any other type a FeaturedListFragment, so the two ranking tabs share
     * one page class.
     */
    private val mHomeTabEntities = listOf(
        TabEntity().apply {
            setTitle("推荐")
            setType(10)
        },
        TabEntity().apply {
            setTitle("软件榜")
            setType(11)
        },
        TabEntity().apply{
            setTitle("游戏榜")
            setType(12)
        }
    )

    private var mFragmentAdapter: TabPagerAdapter? = null
    /**
     * Set only when the adapter creates a type-13 page, so with this list it stays -1.
     */
    private var mNovelFragmentPosition = -1
    /**
     * Holds the last index passed to onPageSelected, and is -1 before the first selection.
     */
    private var mLastShowFragmentPosition = -1

    override fun getCurrentFragPosition(): Int {
        return binding.fragFeaturedViewPager.currentItem
    }

    override fun onHiddenToUser() {
        super.onHiddenToUser()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): HomeFeaturedBinding {
        return HomeFeaturedBinding.inflate(inflater, parent, attachToParent)
    }

    /**
     * Returns null if the page has not been created, has been destroyed, or is not a
     * CommonBaseFragment.
     */
    private fun getCurrentFragment(i: Int): CommonBaseFragment<*>? {
        // FragmentStateAdapter tags its fragments with "f" followed by the item id
        return childFragmentManager.findFragmentByTag("f" + mFragmentAdapter?.getItemId(i)) as? CommonBaseFragment<*>
    }

    private fun initDataChange() {
        // The observer is tied to this fragment's lifecycle, so no updates arrive after it is
        // destroyed.
        mMainViewModel.getHotWords().observe(this, object : Observer<List<String?>?> {
            override fun onChanged(o: List<String?>?) {
                isActive()
            }
        })
    }

    override fun showContentSearchView() {
    }

    override fun hideContentSearchView() {
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    /**
     * The event handlers change the views only while isActive() is true, so each time the fragment
     * becomes visible the icon and badge are set again from current state.
     */
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        if (DownloadManager2.hasActiveWork()) {
            binding.fragFeaturedTabDwLine.loadImage(R.mipmap.icon_download_progress)
        } else {
            binding.fragFeaturedTabDwLine.setImageResource(R.mipmap.icon_download_line)
        }

        // This static flag is shared by every TabBaseFragment and is written by the tip handler in
        // onRegisterEvents.
        if (TabBaseFragment.mShowTopDownloadMgrTip){
            binding.fragFeaturedTabDwBadge.visibility = View.VISIBLE
        } else {
            binding.fragFeaturedTabDwBadge.visibility = View.INVISIBLE
        }
    }

    inner class TabPagerAdapter(fa: Fragment) : FragmentStateAdapter(
        fa
    ) {
        /**
         * safeGet turns an out-of-range index into a null entity, which falls to the else branch
         * with sub type 11. For example, i=2 gives type 12 and a FeaturedListFragment with sub
         * type 12.
         */
        override fun createFragment(i: Int): Fragment {
            val entity: TabEntity? = ListUtils.safeGet(mHomeTabEntities, i)
            var fragment: CommonBaseFragment<*>
            when (entity?.getType()) {
                13 -> {
                    // Recorded only when the pager first creates this page, not when the adapter
                    // is attached.
                    mNovelFragmentPosition = i
                    fragment = NovelShowFragment()
                    fragment.mbShowAdv = true
                    fragment.setSearchViewStateListener(this@HomeFeaturedFragment)
                    fragment.fragmentPosition = i
                }
                10 -> {
                    fragment = RecommendFragment()
                    fragment.setFromTabType(1)
                    fragment.setSearchViewStateListener(this@HomeFeaturedFragment)
                    fragment.fragmentPosition = i
                }
                else -> {
                    fragment = FeaturedListFragment()
                    fragment.setFromTabType(1)
                    fragment.setShowSubType(entity?.getType() ?: 11)
                    fragment.setSearchViewStateListener(this@HomeFeaturedFragment)
                    fragment.fragmentPosition = i
                }
            }
            return fragment
        }

        override fun getItemCount(): Int {
            // The count comes from the same list as the titles, so indicator tab i always matches
            // page i.
            return mHomeTabEntities.size
        }
    }

    override fun provideStatusBarView(): View {
        return binding.featuredTabStatusBarHolder
    }

    override fun onRegisterEvents() {
        EventBus.subscribe(this, BusEventAppDownloading::class.java)  { flag: BusEventAppDownloading? ->
            Logger.d("HomeFeaturedFragment", "BusEventAppDownloading")
            // The download icon changes only for a non-null event that arrives while the fragment
            // is active.
            if (isActive() && null != flag) {
                if (flag.downloading) {
                    binding.fragFeaturedTabDwLine.loadImage(R.mipmap.icon_download_progress)
                } else {
                    binding.fragFeaturedTabDwLine.setImageResource(R.mipmap.icon_download_line)
                }
            }
        }
        EventBus.subscribe(this, BusEventAppDownloadTip::class.java) { flag: BusEventAppDownloadTip? ->
            if (isActive() && null != flag) {
                if (flag.show) {
                    binding.fragFeaturedTabDwBadge.visibility = View.VISIBLE
                } else {
                    binding.fragFeaturedTabDwBadge.visibility = View.INVISIBLE
                }
                // Stored even though the badge is already set, so onVisibleToUser can restore it
                // later.
                TabBaseFragment.mShowTopDownloadMgrTip = flag.show
            }
        }
    }

    override fun onViewInitialized(view: View) {
        mFragmentAdapter = TabPagerAdapter(this)
        binding.fragFeaturedViewPager.adapter = mFragmentAdapter
        // Integer division gives 3 / 2 = 1, so one page is kept on each side of the current one,
        // and with three tabs every page stays alive.
        binding.fragFeaturedViewPager.offscreenPageLimit = mHomeTabEntities.size / 2
        binding.fragFeaturedTabIndicator.setupWithViewPager(binding.fragFeaturedViewPager, getTabTitles())
        binding.fragFeaturedViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(i: Int) {
                // Leaving the novel page: show the search view again once the new page is at its top
                if (mNovelFragmentPosition == mLastShowFragmentPosition && i != mNovelFragmentPosition) {
                    // The check is posted with a 300 ms delay. With this list the novel position
                    // and the last position both start at -1, so on the first selection of page 0
                    // the condition holds and a check for page 0 is posted. After that the last
                    // position is 0 or more, and the condition never holds again.
                    postRunnable( { showSearchIfTopScrolled(i) } , 300)
                }
                mLastShowFragmentPosition = i
            }
        })

        binding.fragFeaturedTabDownload.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityNavigator.startActivity(requireActivity(), AppDownloadMgrAct::class.java)
            }
        })
        binding.fragFeaturedTabSearch.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                SearchResultActivity.startActivity(requireActivity(), null)
            }
        })

        // Registered last, after the pager, indicator and click listeners are set up.
        initDataChange()
    }

    /**
     * Runs after the posting delay and does nothing if the page is missing or not scrolled to its
     * top.
     */
    private fun showSearchIfTopScrolled(i: Int) {
        val commonBaseFragment: CommonBaseFragment<*>? = getCurrentFragment(i)
        if (commonBaseFragment != null && commonBaseFragment.isScrolledToTop()) {
            showContentSearchView()
        }
    }

    /**
     * A null title becomes an empty string, so the indicator still gets one entry per tab.
     */
    private fun getTabTitles(): List<String> {
        val arrayList: MutableList<String> = ArrayList()
        for (mHomeTabEntity in mHomeTabEntities) {
            arrayList.add(mHomeTabEntity.getTitle() ?: "")
        }
        return arrayList
    }
}
