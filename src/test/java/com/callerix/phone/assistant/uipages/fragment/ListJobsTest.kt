/*
 * Checks the store's list fragments, each added to a plain AppCompatActivity's content view and
 * committed at once, as the home tabs attach them. Helpers wait for an adapter to fill and scroll
 * a row into view before reading it, because only bound rows have holders. Other helpers read
 * titles or category tabs by child index. The tests cover the recommend feed's card types and
 * paging, the banner loop and its click targets, rank, category and themed lists, redraws on
 * package events, the empty view with retry, and a row's detail and download.
 */
package com.callerix.phone.assistant.uipages.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ad.AdManager
import app.network.BaseUrlConfig
import appconfig.ConfigLoader
import com.callerix.phone.assistant.common.widget.CommonDialog
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.webview.WebViewActivity
import com.callerix.phone.assistant.uipages.widget.AdverSingleItemView
import com.callerix.phone.assistant.uipages.widget.GridsAppItemView
import com.callerix.phone.assistant.uipages.widget.LoopCircleIndicator
import com.callerix.phone.assistant.uipages.widget.LoopImageItemView
import com.callerix.phone.assistant.uipages.widget.SeriesAppItemView
import com.callerix.phone.assistant.uipages.widget.SingleAppItemView
import com.callerix.phone.assistant.uipages.widget.TwoImageItemView
import com.changliu8.appstore.R
import com.youth.banner.Banner
import download.DownloadManager2
import event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import testsupport.StoreServer
import testsupport.opened
import testsupport.waitUntil
import java.time.Duration

/**
 * The store's list screens, attached to an activity as the home tabs attach them, against the stub
 * server.
 */
@RunWith(RobolectricTestRunner::class)
class ListJobsTest {

    private lateinit var server: StubServer
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun useServer() {
        server = StoreServer.use()
    }

    /**
     * commitNow followed by a looper idle, so the fragment's view and its first posted work are in
     * place on return.
     */
    private fun <F : Fragment> attach(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        looper.idle()
        return fragment
    }

    /** The row at [position], laid out on screen (a feed ad's row once its ad has come). */
    private fun RecyclerView.row(position: Int): View {
        // Each pass scrolls and idles so the list lays out. A feed ad's row may have no holder
        // until its ad arrives, so the loop retries.
        waitUntil { scrollToPosition(position); looper.idle(); findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /**
     * Waits for the first page and returns the same list for chaining.
     */
    private fun RecyclerView.filled(): RecyclerView = apply { waitUntil { (adapter?.itemCount ?: 0) > 0 } }

    /** The titles of the single-app rows. */
    private fun RecyclerView.titles(): List<String> = (0 until adapter!!.itemCount).map { row(it) }
        .filterIsInstance<SingleAppItemView>().map { it.find<TextView>(R.id.view_single_app_title_view).text.toString() }

    /** The tabs of a category strip (horizontal or vertical). */
    private fun ViewGroup.tabs(): List<View> = (getChildAt(0) as ViewGroup).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }

    private fun View.tabText() = find<TextView>(R.id.view_data_tab_category_text).text.toString()

    @Test
    fun recommendFeedShowsEachCardTypeAndLoadMoreAppendsTheNextPage() {
        // The splash loads the config, which turns the feed ads on.
        ConfigLoader.requestConfigs()
        waitUntil { AdManager.getAppId() != null }
        // Tab type 1 gives the feed with all its card types, the ad rows among them once the
        // config has come.
        val fragment = attach(RecommendFragment().apply { setFromTabType(1); fragmentPosition = 0 })
        val list = fragment.binding.recyclerView.filled()
        val rows = (0 until list.adapter!!.itemCount).map { list.row(it).javaClass }
        assertEquals(listOf(LoopImageItemView::class.java, SeriesAppItemView::class.java, AdverSingleItemView::class.java,
            GridsAppItemView::class.java, TwoImageItemView::class.java, AdverSingleItemView::class.java,
            SingleAppItemView::class.java, SingleAppItemView::class.java), rows)
        // The ad rows at 2 and 5 are checked only once they are visible, after their ads load.
        waitUntil { list.row(2).visibility == View.VISIBLE && list.row(5).visibility == View.VISIBLE }
        // The series strip shows 4.5 tiles (an app and the ad in the second slot) across the screen.
        val strip = list.row(1).find<RecyclerView>(R.id.view_series_app_recycler_view)
        waitUntil { strip.getChildAt(1)?.width ?: 0 > 0 }
        // At 4.5 tiles across, each tile is width / 4.5 = width * 2 / 9. For a 720 px list that
        // gives 1440 / 9 = 160 px per tile.
        assertEquals(listOf(list.width * 2 / 9, list.width * 2 / 9), listOf(strip.getChildAt(0).width, strip.getChildAt(1).width))

        // Load more appends the next page, so the single-app titles then run across both pages,
        // ten in all.
        fragment.binding.refreshLayout.autoLoadMore()
        waitUntil { list.adapter!!.itemCount > 8 }
        assertEquals(listOf("微信", "QQ", "抖音", "哔哩哔哩", "爱奇艺", "支付宝", "高德地图", "淘宝", "京东", "拼多多"),
            list.titles())
        // A refresh replaces the list with the first page, back to eight rows.
        fragment.binding.refreshLayout.autoRefresh()
        waitUntil { list.adapter!!.itemCount == 8 }
    }

    @Test
    fun bannersLoopWithTheirIndicatorAndOpenByShowTypeAndMoreOpensTheOnePageList() {
        val list = attach(RecommendFragment().apply { setFromTabType(1) }).binding.recyclerView.filled()
        val banner = (list.row(0) as ViewGroup).getChildAt(0) as Banner<*, *>
        assertTrue(banner.indicator is LoopCircleIndicator)
        val first = banner.currentItem
        // 3.6 s of looper time covers one automatic turn, moving both the item and the indicator
        // on by one.
        looper.idleFor(Duration.ofMillis(3600))
        assertEquals(first + 1, banner.currentItem)
        assertEquals(1, banner.indicatorConfig.currentPosition)

        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        // Pages 1 to 3 are set without animation. Each page's title is paired with the intent its
        // click opens.
        val targets = (1..3).map { i ->
            banner.setCurrentItem(i, false)
            looper.idle()
            // Each page's view wraps the loop item as its first child.
            val page = (pages.findViewHolderForAdapterPosition(i)!!.itemView as ViewGroup).getChildAt(0)
            page.find<TextView>(R.id.view_loop_item_title_view).text.toString() to opened { page.performClick() }
        }
        assertEquals(listOf("暑期游戏节", "微信", "新用户福利"), targets.map { it.first })
        // The three show types open a feature list, an app detail page and a web page in turn.
        assertEquals(OnePageShowActivity::class.java.name, targets[0].second.component!!.className)
        assertEquals("rank_games_hot", targets[0].second.getStringExtra("args_feature_key"))
        assertEquals(AppDetailActivity::class.java.name, targets[1].second.component!!.className)
        assertEquals("com.tencent.mm", targets[1].second.getStringExtra("package_name"))
        assertEquals(WebViewActivity::class.java.name, targets[2].second.component!!.className)
        assertEquals(server.baseUrl() + "/activity.html", targets[2].second.getStringExtra("args_web_url_key"))

        val more = opened { list.row(1).find<View>(R.id.view_series_app_more_view).performClick() }
        assertEquals(OnePageShowActivity::class.java.name, more.component!!.className)
        assertEquals("editor_pick", more.getStringExtra("args_feature_key"))
        val gridMore = opened { list.row(3).find<View>(R.id.view_grids_app_more_view).performClick() }
        assertEquals("zhuangjibibei", gridMore.getStringExtra("args_feature_key"))
    }

    @Test
    fun appTilesOfSeriesAndGridRowsOpenTheirAppsDetail() {
        val list = attach(RecommendFragment().apply { setFromTabType(1) }).binding.recyclerView.filled()
        val strips = listOf(list.row(1).find<RecyclerView>(R.id.view_series_app_recycler_view),
            list.row(3).find<RecyclerView>(R.id.view_grids_app_recycler_view))
        // The tiles come from nested adapters, so their children can appear after the outer row is
        // bound.
        waitUntil { strips.all { it.childCount > 0 } }
        val details = strips.map { strip -> opened { strip.getChildAt(0).performClick() } }
        assertEquals(listOf(AppDetailActivity::class.java.name, AppDetailActivity::class.java.name), details.map { it.component!!.className })
        assertEquals(listOf("tv.danmaku.bili", "com.tencent.mm"), details.map { it.getStringExtra("package_name") })
    }

    @Test
    fun rankListShowsItsTabsAndEachTabsRows() {
        // Sub type 11 asks for the rank list with its category tabs.
        val fragment = attach(FeaturedListFragment().apply { setFromTabType(1); setShowSubType(11) })
        val list = fragment.binding.recyclerView.filled()
        val tabs = fragment.binding.categoryTabWidget.tabs()
        assertEquals(listOf("热门榜", "新品榜"), tabs.map { it.tabText() })
        assertEquals(listOf("微信", "支付宝", "淘宝", "抖音", "QQ", "拼多多", "高德地图", "京东"), list.titles())

        // The second tab's list must start with a different app than the first's.
        tabs[1].performClick()
        waitUntil { list.adapter!!.itemCount > 0 }
        assertEquals("抖音", list.titles().first())
    }

    @Test
    fun categoryListShowsEachCategorysRows() {
        val fragment = attach(CategoryListFragment().apply { setFromTabType(2) })
        // "f" plus the position is the tag ViewPager2 gives each page fragment; a page that has
        // not been made yet gives null.
        val page = { i: Int -> fragment.childFragmentManager.findFragmentByTag("f$i") as CommonListFragment? }
        waitUntil { page(0) != null }
        val tabs = fragment.binding.tabWidget.tabs()
        assertEquals(listOf("社交通讯", "影音视听", "生活服务", "网上购物", "实用工具"), tabs.map { it.tabText() })
        // Each row keeps its own 48dp, so that every category shows and can be tapped.
        assertEquals(tabs.map { (48 * it.resources.displayMetrics.density).toInt() }, tabs.map { it.height })
        assertEquals(listOf("微信", "QQ"), page(0)!!.binding.recyclerView.filled().titles())

        tabs[1].performClick()
        // The second page is made on demand, and waiting for it to resume makes sure it is the
        // page on show.
        waitUntil { page(1)?.isResumed == true }
        assertEquals(listOf("抖音", "爱奇艺", "哔哩哔哩"), page(1)!!.binding.recyclerView.filled().titles())
    }

    @Test
    fun themedListShowsRankNumbersWhereTheTabAsksForThem() {
        val fragment = attach(CommonListFragment().apply {
            setFromTabType(2); setShowFeature("rank_apps_hot"); setShowNumbers(true)
        })
        val list = fragment.binding.recyclerView.filled()
        // Only the first three ranks show an image. From the fourth on the number is shown as
        // text, so position 4 shows 5.
        val image = (0..4).map { list.row(it).find<View>(R.id.view_single_number_image_view).visibility }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE), image)
        assertEquals("5", list.row(4).find<TextView>(R.id.view_single_number_text_view).text.toString())
    }

    @Test
    fun packageEventsRedrawTheRowsOnceAfterTheViewIsMadeAgain() {
        val fragment = attach(CommonListFragment().apply { setFromTabType(2); setShowFeature("rank_apps_hot") })
        val list = fragment.binding.recyclerView.filled()
        // Detaching and attaching tears down and rebuilds the fragment's view while the fragment
        // itself lives on. One event must then give exactly one onChanged.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        var redraws = 0
        // Registered after the reattach, so only the event's redraw is counted.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                redraws++
            }
        })
        // The assertion follows post with no idling, so the redraw has to happen inside the call.
        EventBus.post(BusEventAppInstallOrRemove("android.intent.action.PACKAGE_ADDED", "com.tencent.mm"))
        assertEquals(1, redraws)
    }

    @Test
    fun withTheServerStoppedTheEmptyViewShowsAndRetryFillsTheList() {
        // A server started on a free port and stopped at once gives a base URL that nothing
        // answers.
        val stopped = StubServer.start(0).also { it.stop() }
        val recommend = RecommendFragment().apply { setFromTabType(2) }
        val rank = FeaturedListFragment().apply { setShowSubType(12) }
        val themed = CommonListFragment().apply { setFromTabType(3); setShowFeature("games_new") }
        val category = CategoryListFragment().apply { setFromTabType(3) }
        // Pairs each fragment with getters for its empty view and list, because bindings exist
        // only once attached. The category list's rows sit in its first page fragment, which may
        // not exist yet.
        val lists = listOf<Triple<Fragment, () -> View, () -> RecyclerView?>>(
            Triple(recommend, { recommend.binding.emptyView }, { recommend.binding.recyclerView }),
            Triple(rank, { rank.binding.emptyView }, { rank.binding.recyclerView }),
            Triple(themed, { themed.binding.emptyView }, { themed.binding.recyclerView }),
            Triple(category, { category.binding.emptyView },
                { (category.childFragmentManager.findFragmentByTag("f0") as CommonListFragment?)?.binding?.recyclerView }),
        )
        for ((fragment, empty, rows) in lists) {
            // Reset on every pass, because the previous pass's StoreServer.use() pointed the app
            // back at the live server.
            BaseUrlConfig.baseUrl = stopped.baseUrl()
            attach(fragment)
            waitUntil { empty().visibility == View.VISIBLE }

            // Restores the live server before the retry.
            StoreServer.use()
            empty().find<View>(R.id.empty_data_retry_button).performClick()
            waitUntil { (rows()?.adapter?.itemCount ?: 0) > 0 }
            assertEquals(View.GONE, empty().visibility)
        }
    }

    @Test
    fun tappingARowOpensTheAppsDetailAndItsButtonDownloads() {
        val fragment = attach(CommonListFragment().apply { setFromTabType(4); setShowFeature("shopping") })
        val row = fragment.binding.recyclerView.filled().row(1)
        assertEquals("拼多多", row.find<TextView>(R.id.view_single_app_title_view).text.toString())

        val detail = opened { row.performClick() }
        assertEquals(AppDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("com.xunmeng.pinduoduo", detail.getStringExtra("package_name"))
        // Opening the detail page also sends a click report for the package to the server.
        waitUntil { server.reports("click").any { it.packageName == "com.xunmeng.pinduoduo" } }

        row.find<View>(R.id.view_single_app_download_container).performClick()
        looper.idle()
        // Robolectric's network is a mobile one: the carrier-data tip asks first.
        (fragment.parentFragmentManager.findFragmentByTag("net_tips") as CommonDialog).binding.dialogCommonConfirmView.performClick()
        // Waits for the task to finish with no work left, then removes it so later tests do not
        // see it.
        waitUntil { DownloadManager2.findTask("com.xunmeng.pinduoduo")?.isFinished == true && !DownloadManager2.hasActiveWork() }
        DownloadManager2.remove("com.xunmeng.pinduoduo")
    }
}
