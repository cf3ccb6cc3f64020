/*
 * Drives the launcher's start path under Robolectric. The splash is built from a launcher intent
 * and its agreement dialogs are clicked. The app is then run until it starts one of its own
 * activities, and that intent is checked or used to build the next screen. Every test relies on
 * setUp pointing the app at the stub server and clearing the ad config and the download tasks,
 * since those singletons outlive a test in this JVM. tearDown clears the tasks again and waits for
 * the download manager to go idle before the next test.
 */
package com.callerix.phone.assistant.splash

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.ad.AdManager
import app.network.BaseUrlConfig
import com.callerix.phone.assistant.module.essential.InstallEssentialGuideActivity
import com.callerix.phone.assistant.module.webview.WebViewActivity
import com.callerix.phone.assistant.splash.protocol.ProtocolKindlyDialog
import com.callerix.phone.assistant.splash.protocol.ProtocolStayDialog
import com.callerix.phone.assistant.uipages.TabPageActivity
import com.changliu8.appstore.R
import download.DownloadManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import privacy.PrivacyConsent
import selection.AppSelectAdapter
import stubserver.StubServer
import testsupport.StoreServer
import testsupport.idleFor
import testsupport.waitUntil

/**
 * The start: the launcher's splash with its agreement dialogs, the first-run essential-apps guide and
 * the main screen, against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    /**
     * A getter rather than a field, so each use refers to the application Robolectric built for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Kept for its base URL, its file stalling and the reports it records, and released in
        // tearDown.
        server = StoreServer.use()
        // Starting with no ads config means the splash-ad flag checked later can only come from
        // the config the splash itself fetches.
        AdManager.handleConfig(null)
        // Tasks left by an earlier test would otherwise show up in the allTasks() key set asserted
        // in the first test.
        DownloadManager2.allTasks().forEach { DownloadManager2.remove(it.key) }
    }

    @After
    fun tearDown() {
        // The first test leaves two stalled downloads running; they are removed here before the
        // server is released.
        DownloadManager2.allTasks().forEach { DownloadManager2.remove(it.key) }
        server.release()
        // The tasks' end reaches the manager through the main looper, which the next test starts afresh
        waitUntil { !DownloadManager2.hasActiveWork() }
    }

    /**
     * Builds the splash from the ACTION_MAIN / CATEGORY_LAUNCHER intent a launcher sends. With
     * onTopOfTask true the shadow reports the activity as not the task root, which is the case of
     * a relaunch over a running task. setup() drives it through create, start and resume before
     * returning it.
     */
    private fun launch(onTopOfTask: Boolean = false): SplashActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent)
        // Set on the shadow before setup(), so the value is in place when the lifecycle runs.
        shadowOf(controller.get()).setIsTaskRoot(!onTopOfTask)
        return controller.setup().get()
    }

    /** Runs the app until it starts one of its own screens (the permission request is left unanswered). */
    private fun nextScreen(): Intent {
        // Each pass idles 100 ms and then drains every started intent. Intents for other packages,
        // such as the permission request, are skipped, and the first one naming this app's package
        // is kept. waitUntil repeats until one is found.
        var next: Intent? = null
        waitUntil {
            idleFor(100)
            next = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.packageName == app.packageName }
            next != null
        }
        return next!!
    }

    /**
     * The !! makes a missing view fail the test at once rather than silently skipping the click.
     */
    private fun View.click(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun firstLaunchAgreesOpensTheGuideWhoseInstallDownloadsTheSelectedAppsAndASecondLaunchOpensTheMainScreen() {
        // Reports a connected Wi-Fi network in place of Robolectric's mobile one. The guide's
        // one-key install can then start downloads without the carrier-data dialog a mobile
        // network brings up.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val splash = launch()
        // The splash shows this first agreement dialog under the tag protocol_kindly by the time
        // setup() returns. Confirming it records consent, which the next line checks, and lets the
        // app go on to the guide.
        val agreement = splash.supportFragmentManager.findFragmentByTag("protocol_kindly") as ProtocolKindlyDialog
        agreement.requireView().click(R.id.protocol_dialog_confirm_view)
        assertTrue(PrivacyConsent.isGranted())
        val opened = nextScreen()
        assertEquals(InstallEssentialGuideActivity::class.java.name, opened.component!!.className)
        waitUntil { AdManager.isSplashAdEnabled() } // the config it fetched

        // The guide is built from the very intent the splash started, so whatever extras the
        // splash put in reach it.
        val guide = Robolectric.buildActivity(InstallEssentialGuideActivity::class.java, opened).setup().get()
        val b = guide.binding
        // The list fills from the stub server, so the test waits for the adapter to hold items.
        waitUntil { (b.recyclerView.adapter?.itemCount ?: 0) > 0 }
        val adapter = b.recyclerView.adapter as AppSelectAdapter
        assertEquals(listOf("微信", "支付宝", "高德地图", "淘宝", "抖音", "WPS Office", "QQ", "百度网盘"),
            (0 until adapter.itemCount).map { adapter.getItem(it)!!.appName })
        // Idles 50 ms before each lookup so the list has laid out. The holder at position i must
        // be bound or the !! fails.
        val cell = { i: Int -> idleFor(50); b.recyclerView.findViewHolderForAdapterPosition(i)!!.itemView }
        assertEquals("微信", cell(0).findViewById<TextView>(R.id.item_app_select_name_view)!!.text.toString())
        // The server checks them all; one unchecked is no longer all, select-all checks all and unchecks all
        cell(1).performClick()
        // The server's eight start checked, and unchecking position 1 leaves 8 − 1 = 7. The first
        // select-all press brings it back to 8, and the second unchecks every item, leaving 0.
        assertEquals("全选" to "一键安装 (7)", b.tvSelect.text.toString() to b.tvOneKey.text.toString())
        b.tvSelect.performClick()
        assertEquals("取消全选" to "一键安装 (8)", b.tvSelect.text.toString() to b.tvOneKey.text.toString())
        b.tvSelect.performClick()
        assertEquals(0, adapter.selectedItems.size)
        cell(0).performClick()
        cell(2).performClick()
        // From none, checking positions 0 and 2 gives a count of 2, matching the two package names
        // asserted below.
        assertEquals("全选" to "一键安装 (2)", b.tvSelect.text.toString() to b.tvOneKey.text.toString())

        server.stallFilesAt(1) // the downloads stay running: finished, they would be installed
        // One-key install creates one download task per checked app, keyed by package name, and
        // then moves on to the main screen.
        b.tvOneKey.performClick()
        val chosen = listOf("com.tencent.mm", "com.autonavi.minimap")
        assertEquals(chosen.toSet(), DownloadManager2.allTasks().map { it.key }.toSet())
        // Waits until the stub server is holding the file requests, so the downloads are in flight
        // when the screen change is checked.
        waitUntil { server.stalled() }
        assertEquals(TabPageActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(guide.isFinishing)
        // Each chosen package is also reported to the server as a click.
        waitUntil { server.reports("click").map { it.packageName }.containsAll(chosen) }

        // Consent is stored by now, so a second launch shows no dialog and the splash finishes
        // itself after starting the main screen.
        val again = launch()
        assertEquals(TabPageActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun relaunchedOnTopOfTheTaskTheSplashJustClosesAndARefusedAgreementAsksOnceMore() {
        // Not being the task root, the splash finishes at once and never adds its dialogs.
        val onTop = launch(onTopOfTask = true)
        assertTrue(onTop.isFinishing)
        assertTrue(onTop.supportFragmentManager.fragments.isEmpty())

        // 不同意 asks again (ProtocolStayDialog): refused there too, the app closes; agreed there, it goes on
        for (agree in listOf(false, true)) {
            // Each pass starts a fresh splash. On the refusing pass the app closes. On the
            // agreeing pass consent is granted, which the guide check after the loop depends on.
            val splash = launch()
            (splash.supportFragmentManager.findFragmentByTag("protocol_kindly") as ProtocolKindlyDialog).requireView().click(R.id.protocol_dialog_cancel_view)
            // Idling lets the change to the second dialog be committed before it is looked up by
            // tag.
            shadowOf(Looper.getMainLooper()).idle()
            val stay = splash.supportFragmentManager.findFragmentByTag("protocol_stay") as ProtocolStayDialog
            stay.requireView().click(if (agree) R.id.protocol_dialog_confirm_view else R.id.protocol_dialog_cancel_view)
            assertEquals(agree, PrivacyConsent.isGranted())
            assertEquals(!agree, splash.isFinishing)
        }
        // Only the agreeing pass goes on, so the first intent naming this app is the guide's.
        assertEquals(InstallEssentialGuideActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun agreementLinksOpenTheServiceAndPrivacyPages() {
        val dialog = launch().supportFragmentManager.findFragmentByTag("protocol_kindly") as ProtocolKindlyDialog
        val content = dialog.binding.contentView
        val text = content.text as Spanned
        // Sorted by start offset so the two links compare in the order they appear in the text.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        val pages = links.map {
            // Each link's onClick starts the web page with its URL in args_web_url_key, built on
            // the stub server's base URL.
            it.onClick(content)
            shadowOf(app).nextStartedActivity.let { i -> i.component!!.className to i.getStringExtra("args_web_url_key") }
        }
        val web = WebViewActivity::class.java.name
        assertEquals(listOf(web to server.baseUrl() + "/service.html", web to server.baseUrl() + "/privacy.html"), pages)
    }

    @Test
    fun guideWithTheServerDownShowsTheErrorViewRetryFillsItAndSkipOpensTheMainScreen() {
        // A server started on a free port and stopped at once leaves a base URL that nothing
        // answers, so the guide's first load fails.
        BaseUrlConfig.baseUrl = StubServer.start(0).also { it.stop() }.baseUrl()
        val guide = Robolectric.buildActivity(InstallEssentialGuideActivity::class.java).setup().get()
        val b = guide.binding
        waitUntil { b.emptyView.visibility == View.VISIBLE }
        // With nothing loaded there is nothing to install, so the one-key button stays hidden.
        assertEquals(View.INVISIBLE, b.tvOneKey.visibility)

        // Points the app back at the live stub server before the retry.
        StoreServer.use()
        b.emptyView.click(R.id.empty_data_retry_button)
        waitUntil { (b.recyclerView.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, b.emptyView.visibility)

        b.tvSkip.performClick()
        assertEquals(TabPageActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(guide.isFinishing)
    }
}
