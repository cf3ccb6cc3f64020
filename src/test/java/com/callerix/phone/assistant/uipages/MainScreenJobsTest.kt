/*
 * Exercises TabPageActivity and its four tab fragments under Robolectric against the stub server.
 * Each test starts the screen from the intent TabPageActivity.startActivity fires, taken from the
 * shadow application and given to an ActivityController, so deep-link sources and packages arrive
 * as the app builds them. Helpers pick tab views by child index, find the single fragment of a
 * type, and take the resumed tab fragment as the one on show. Setup clears the activity stack, the
 * ads config, the download badge, the download tasks and the tracked installed apps, all held in
 * singletons that outlive a test. An @After hook clears the tracked apps again.
 */
package com.callerix.phone.assistant.uipages

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ad.AdManager
import app.applist.InstalledAppTracker
import app.config.ConfigManager
import app.config.PopupManager
import app.stack.ActivityStack
import appconfig.ConfigLoader
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.downmgr.AppDownloadMgrAct
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.search.SearchResultActivity
import com.callerix.phone.assistant.module.upgrade.appother.AppOtherUpgradeAct
import com.callerix.phone.assistant.module.webview.WebViewActivity
import com.callerix.phone.assistant.uipages.fragment.RecommendFragment
import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter
import com.callerix.phone.assistant.uipages.module.apps.HomeAppsFragment
import com.callerix.phone.assistant.uipages.module.feature.HomeFeaturedFragment
import com.callerix.phone.assistant.uipages.module.games.HomeGamesFragment
import com.callerix.phone.assistant.uipages.module.mine.HomeMineFragment
import com.callerix.phone.assistant.uipages.widget.ExitAdDialog
import com.changliu8.appstore.R
import download.DownloadManager2
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StoreServer
import testsupport.idleFor
import testsupport.opened
import testsupport.waitUntil
import upgrade.model.UpgradeItem

/**
 * The main screen: its four tabs, deep links, the Mine tab, the home popup and exit, against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {

    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use picks up the main looper's shadow for the running test.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        server = StoreServer.use()
        // Clears activities that earlier tests in this JVM left on ActivityStack.
        ActivityStack.finishAllActivities()
        // Each test starts with no ads config; tests that want ads load the server's config
        // through loadConfig.
        AdManager.handleConfig(null)
        // The badge, the download tasks and the installed-app list outlive a test in this JVM
        TabBaseFragment.mShowTopDownloadMgrTip = false
        DownloadManager2.allTasks().forEach { DownloadManager2.remove(it.key) }
        forgetInstalledApps()
    }

    /** The requests of later tests name no installed app. */
    @After
    fun forgetInstalledApps() = InstalledAppTracker.trackedApps.keys.toList().forEach(InstalledAppTracker::removePackage)

    /**
     * Requests the server configs and waits for the popup data as the sign they have arrived.
     * Tests that need the tab config, the popup or the exit ad call this before start().
     */
    private fun loadConfig() {
        ConfigLoader.requestConfigs()
        waitUntil { PopupManager.getPopupData() != null }
    }

    /** The main screen, brought up with the intent TabPageActivity.startActivity gives. */
    private fun start(source: Int = 0, pkg: String? = null): TabPageActivity = controller(source, pkg).get()

    /**
     * After setup() a full idle of the looper runs the work posted during create and resume, so
     * tabs and first requests exist before the test looks.
     */
    private fun controller(source: Int = 0, pkg: String? = null): ActivityController<TabPageActivity> =
        Robolectric.buildActivity(TabPageActivity::class.java, intent(source, pkg)).setup().also { looper.idle() }

    /**
     * Calls the app's own starter with the application context and takes the intent it recorded,
     * so the test uses exactly the action, flags and extras the app builds.
     */
    private fun intent(source: Int, pkg: String? = null): Intent {
        TabPageActivity.startActivity(app, source, pkg)
        return shadowOf(app).nextStartedActivity
    }

    /**
     * The tab strip's first child holds the tab views in order. As the fragment checks show, 0 is
     * home, 1 apps, 2 games and 3 mine.
     */
    private fun TabPageActivity.tab(i: Int): View = (binding.tabPageTabContainer.getChildAt(0) as ViewGroup).getChildAt(i)

    /**
     * single() fails if the fragment was added twice or not at all.
     */
    private inline fun <reified F> TabPageActivity.shown(): F = supportFragmentManager.fragments.filterIsInstance<F>().single()

    /**
     * Tabs that are not on show stay added but not resumed, so the one resumed tab fragment is the
     * visible tab.
     */
    private fun TabPageActivity.current() = supportFragmentManager.fragments.filterIsInstance<TabBaseFragment<*>>().single { it.isResumed }

    /**
     * Reads each tab's label from an indicator whose first child holds the tab views.
     */
    private fun ViewGroup.titles(): List<String> = (getChildAt(0) as ViewGroup).let { c ->
        (0 until c.childCount).map { c.getChildAt(it).findViewById<TextView>(R.id.view_data_tab_index_text)!!.text.toString() }
    }

    @Test
    fun homeShowsTheFeedAndGamesTheTabsOfTheConfigEachMadeOnce() {
        loadConfig()
        val activity = start(1)
        val home = activity.shown<HomeFeaturedFragment>()
        assertEquals(listOf("推荐", "软件榜", "游戏榜"), home.binding.fragFeaturedTabIndicator.titles())
        val feed = home.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().single()
        // Eight rows is the size of the stub server's first recommend page.
        waitUntil { feed.binding.recyclerView.adapter?.itemCount == 8 }
        assertEquals(SearchResultActivity::class.java.name, opened { home.binding.fragFeaturedTabSearch.performClick() }.component!!.className)
        assertEquals(AppDownloadMgrAct::class.java.name, opened { home.binding.fragFeaturedTabDownload.performClick() }.component!!.className)

        activity.tab(2).performClick()
        looper.idle()
        val games = activity.shown<HomeGamesFragment>()
        assertEquals(listOf("精选", "分类", "排行", "新游"), games.binding.tabWidget.titles())
        // f0 is the tag ViewPager2's FragmentStateAdapter gives the page at position 0.
        val featured = games.childFragmentManager.findFragmentByTag("f0") as RecommendFragment
        waitUntil { (featured.binding.recyclerView.adapter?.itemCount ?: 0) > 0 }
        // Leaving the games tab and coming back must reuse the same HomeGamesFragment, and it must
        // be the resumed one again.
        activity.tab(0).performClick()
        activity.tab(2).performClick()
        looper.idle()
        assertSame(games, activity.shown<HomeGamesFragment>())
        assertSame(games, activity.current())
    }

    @Test
    fun aFinishedDownloadBadgesTheDownloadIconOfEveryTabUntilTheManagerOpens() {
        // Turns off the non-Wi-Fi tip, so the row's download starts without the carrier-data
        // dialog that Robolectric's mobile network would bring up.
        ConfigManager.isTipsInNotWifi = false
        val activity = start()
        val home = activity.shown<HomeFeaturedFragment>()
        val feed = home.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().single().binding.recyclerView
        waitUntil { feed.adapter?.itemCount == 8 }
        // Row 6 is a single-app card. The task for its package name is checked below.
        val pkg = (feed.adapter as RecommendFragAdapter).getItem(6)!!.dataSingle!!.appPackageName
        // Scrolls until row 6 is laid out, since only bound rows have a view holder.
        waitUntil { feed.scrollToPosition(6); looper.idle(); feed.findViewHolderForAdapterPosition(6) != null }
        feed.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.view_single_app_download_container)!!.performClick()
        // The home tab's badge turns visible once the download has finished.
        waitUntil { home.binding.fragFeaturedTabDwBadge.visibility == View.VISIBLE }
        assertTrue(DownloadManager2.findTask(pkg)!!.isFinished)

        activity.tab(1).performClick()
        looper.idle()
        val apps = activity.shown<HomeAppsFragment>()
        assertEquals(View.VISIBLE, apps.binding.redPoint.visibility)
        // Only creating the download manager screen clears the apps tab's badge, and returning
        // home shows the home badge cleared as well.
        Robolectric.buildActivity(AppDownloadMgrAct::class.java).setup()
        assertEquals(View.INVISIBLE, apps.binding.redPoint.visibility)
        activity.tab(0).performClick()
        looper.idle()
        assertEquals(View.INVISIBLE, home.binding.fragFeaturedTabDwBadge.visibility)
    }

    @Test
    fun mineShowsTheVersionSavesItsSwitchesChecksForUpdatesAndOpensItsPages() {
        val activity = start()
        // The silent check, 150 ms after start, finds the server's newer release.
        val update = { activity.supportFragmentManager.findFragmentByTag("update_tips") as DialogFragment? }
        // Idling the 150 ms reaches the check; waitUntil then covers the server's reply.
        idleFor(150)
        waitUntil { update() != null }
        // Dismissed so it does not cover the Mine tab, and so the manual check further down must
        // bring it back.
        update()!!.dismiss()
        looper.idle()
        activity.tab(3).performClick()
        looper.idle()
        val mine = activity.shown<HomeMineFragment>()
        assertEquals("V1.0.0", mine.binding.versionView.text.toString())
        mine.binding.downloadNetTipSwitch.performClick()
        assertFalse(ConfigManager.isTipsInNotWifi)
        mine.binding.installedDelApkSwitch.performClick()
        assertFalse(ConfigManager.isDeleteApkAfterInstall)
        // A manual check shows update_tips again, separately from the silent one at start.
        mine.binding.checkUpgradeContainer.performClick()
        waitUntil { update() != null }

        // Each row's click is captured by opened. All three must open WebViewActivity, with the
        // stub server's privacy, service and feedback pages in that order.
        val pages = listOf(mine.binding.userPrivacyContainer, mine.binding.userServiceContainer, mine.binding.suggestionContainer)
            .map { row -> opened { row.performClick() } }
        assertEquals(listOf(WebViewActivity::class.java.name), pages.map { it.component!!.className }.distinct())
        assertEquals(listOf("/privacy.html", "/service.html", "/feedback.html").map { server.baseUrl() + it },
            pages.map { it.getStringExtra("args_web_url_key") })
        assertEquals(AppDownloadMgrAct::class.java.name, opened { mine.binding.downloadMgrContainer.performClick() }.component!!.className)
        assertEquals(AppOtherUpgradeAct::class.java.name, opened { mine.binding.appUpgradeBriefView.performClick() }.component!!.className)
    }

    @Test
    fun deepLinksOpenTheirTabAndScreen() {
        // Source 7 lands on the Mine tab and also starts the download manager.
        val screen = controller(7)
        val activity = screen.get()
        assertSame(activity.shown<HomeMineFragment>(), activity.current())
        assertEquals(AppDownloadMgrAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Source 6 with a package is delivered to the running screen as a new intent. It switches
        // back to home and opens that package's detail page.
        val link = intent(6, "com.tencent.mm")
        val detail = opened { screen.newIntent(link) }
        assertSame(activity.shown<HomeFeaturedFragment>(), activity.current())
        assertEquals(AppDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("com.tencent.mm", detail.getStringExtra("package_name"))
    }

    @Test
    fun backGoesHomeThenShowsTheExitAdOrExitsOnTheSecondPress() {
        loadConfig()
        val activity = start()
        activity.tab(1).performClick()
        looper.idle()
        // The first back from a tab other than home only returns to home.
        activity.onBackPressed()
        looper.idle()
        assertSame(activity.shown<HomeFeaturedFragment>(), activity.current())

        // The exit ad's dialog spans the screen's width less its margins.
        activity.onBackPressed()
        looper.idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("home_exit") as ExitAdDialog
        val density = Resources.getSystem().displayMetrics.density
        // The expected width is the screen width less 40 dp in pixels. For example, at density 1
        // and 320 px wide that is 320 − 40 = 280.
        assertEquals(Resources.getSystem().displayMetrics.widthPixels - (40 * density).toInt(), dialog.dialog!!.window!!.attributes.width)
        dialog.requireView().findViewById<View>(R.id.app_exit_dialog_cancel_view)!!.performClick()
        looper.idle()

        // With no ads config no exit ad shows, so back falls to the press-twice toast, and the
        // second press finishes the activity.
        AdManager.handleConfig(null)
        activity.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun popupOfTypeTwoShowsOnceADayAfterItsDelayAndOpensItsPage() {
        loadConfig()
        val activity = start()
        // The type-2 popup waits out its delay: it is absent at 1.5 s and present by 2.1 s.
        idleFor(1500)
        assertNull(activity.supportFragmentManager.findFragmentByTag("home_popup"))
        idleFor(600)
        val popup = activity.supportFragmentManager.findFragmentByTag("home_popup") as DialogFragment
        val page = opened { popup.requireView().findViewById<View>(R.id.dialog_home_popup_iv)!!.performClick() }
        assertEquals(OnePageShowActivity::class.java.name, page.component!!.className)
        assertEquals("zhuangjibibei", page.getStringExtra("args_feature_key"))

        // A second start on the same day gets no popup even after the full 2.1 s.
        val again = start()
        idleFor(2100)
        assertNull(again.supportFragmentManager.findFragmentByTag("home_popup"))
        // Type 1 shows on every start.
        PopupManager.saveData(JSONObject().put("image", "/img/popup/must.png").put("pop_type", 1))
        // Type 1 data, saved directly, shows by the time start() returns, with no extra idling.
        assertNotNull(start().supportFragmentManager.findFragmentByTag("home_popup"))
    }

    @Test
    fun mineTabTipShowsWhileAnInstalledAppHasANewerVersionThatIsNotHidden() {
        // Installs version code 1 of the package, so the latest version the server knows counts as
        // newer.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; versionCode = 1; versionName = "1.0"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        val screen = controller()
        val tip = screen.get().tab(3).findViewById<View>(R.id.home_tab_type_red_tip_view)!!
        // Tracking has not started yet, so there is nothing to compare and the tip is hidden.
        assertEquals(View.INVISIBLE, tip.visibility)
        // The splash starts the tracking: its check with the server finds the newer 微信.
        InstalledAppTracker.initialize()
        waitUntil { tip.visibility == View.VISIBLE }

        // Marking the update hidden takes it out of the count. The tip is read again on resume, so
        // the pause and resume are needed to see it go.
        InstalledAppTracker.updateTrackedApps(listOf(UpgradeItem().apply { packageName = "com.tencent.mm"; latestVersionCode = 2600; hidden = 1 }))
        screen.pause().resume()
        assertEquals(View.INVISIBLE, tip.visibility)
    }
}
