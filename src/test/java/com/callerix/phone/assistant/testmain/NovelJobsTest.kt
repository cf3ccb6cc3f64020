/*
 * Checks the novel and short-video screens under Robolectric, with each test's setup pointing the
 * app at the stub server. One test builds TestMainActivity and reads its text. Another loads the
 * server's ads config so both SDKs can start, attaches HomeNovelFragment, and recreates the
 * activity to check that the restored tab holds one video page. The last adds NovelShowFragment
 * pages to the tab activity and counts interstitial displays through the log lines the ad request
 * writes.
 */
package com.callerix.phone.assistant.testmain

import adsdk.AdManagerHolder
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.ad.AdManager
import appconfig.ConfigLoader
import com.callerix.phone.assistant.uipages.TabPageActivity
import com.callerix.phone.assistant.uipages.fragment.NovelShowFragment
import com.callerix.phone.assistant.uipages.module.novel.HomeNovelFragment
import com.changliu8.appstore.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import testsupport.StoreServer
import testsupport.idleFor
import testsupport.texts
import testsupport.waitUntil

/**
 * The novel and short-video screens on the Baidu and DP stand-ins, and the novel page's interstitial.
 */
@RunWith(RobolectricTestRunner::class)
class NovelJobsTest {

    @Before
    fun useServer() {
        // The screens load their data from the stub server set here.
        StoreServer.use()
    }

    @Test
    fun testMainActivityShowsTheNovelView() {
        val activity = Robolectric.buildActivity(TestMainActivity::class.java).setup().get()
        assertEquals(listOf("百度小说"), activity.findViewById<View>(android.R.id.content)!!.texts())
    }

    @Test
    fun homeNovelFragmentShowsTheShortVideoInItsContainer() {
        // a later run: the ads config of the last one starts the DP SDK with the ad SDK
        AdManager.handleConfig(null)
        // The config is cleared first, so the app id waited on comes from this fresh fetch and not
        // from a leftover config.
        ConfigLoader.requestConfigs()
        waitUntil { AdManager.getAppId() != null }
        // Started after the wait, so the app id from the config is already in place.
        AdManagerHolder.init(RuntimeEnvironment.getApplication())

        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = screen.get()
        val fragment = HomeNovelFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleFor(100)
        val container = fragment.requireView().findViewById<ViewGroup>(R.id.novel_tab_container)!!
        // The svideo child's root must be the container's first child, which shows the page was
        // placed inside that container.
        assertSame(fragment.childFragmentManager.findFragmentByTag("svideo")!!.requireView(), container.getChildAt(0))
        assertEquals(listOf("短视频"), container.texts())

        // Made again (a rotation): the restored tab shows its restored video page, once
        screen.recreate()
        idleFor(100)
        // single() fails if the restore left two tab fragments or two video pages, which is how
        // "once" is checked.
        val restored = screen.get().supportFragmentManager.fragments.filterIsInstance<HomeNovelFragment>().single()
        val video = restored.childFragmentManager.fragments.single()
        assertEquals(listOf("短视频"), video.requireView().texts())
    }

    /**
     * Builds the config AdManager.handleConfig reads. interaction_enabled switches the
     * interstitial on or off, and a delay of 2 places its display between the 1500 ms and 2100 ms
     * checks below.
     */
    private fun adsConfig(interaction: Int) = JSONObject(
        """{"app_id": "5000001", "interaction_enabled": $interaction, "interaction_delay": 2,
           "interaction_ad_type": 0, "interaction_code_ids": ["947000001"]}"""
    )

    /**
     * Counts displays from the log. ShadowLog.clear() before the first page keeps earlier lines
     * out of the count.
     */
    private fun interstitialsShown() = ShadowLog.getLogsForTag("CsjInteractionAdRequest").count { it.msg == "onAdShow" }

    @Test
    fun novelPageShowsTheNovelAndRequestsTheInterstitialOnItsFirstResume() {
        AdManager.handleConfig(adsConfig(interaction = 1))
        ShadowLog.clear()
        val home = Robolectric.buildActivity(TabPageActivity::class.java).setup()
        // Each call adds a new page to the same tab activity, committed at once.
        fun addNovelPage() = NovelShowFragment().apply { mbShowAdv = true; fragmentPosition = 0 }.also {
            // as HomeFeaturedFragment's pager makes the page of a type-13 tab
            home.get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
        val page = addNovelPage()
        assertEquals(listOf("百度小说"), page.requireView().findViewById<View>(R.id.novel_container)!!.texts())
        // With a 2 s delay nothing has shown at 1.5 s, and exactly one display is there by 2.1 s.
        idleFor(1500)
        assertEquals("after the configured delay", 0, interstitialsShown())
        idleFor(600)
        assertEquals(1, interstitialsShown())

        // Pausing and resuming runs the page's resume again. The count staying at 1 shows that
        // only the first resume requests the interstitial.
        home.pause().resume()
        idleFor(3000)
        assertEquals("first resume only", 1, interstitialsShown())

        // With interstitials turned off, a new page shows nothing even though it reaches its first
        // resume.
        AdManager.handleConfig(adsConfig(interaction = 0))
        addNovelPage()
        idleFor(3000)
        assertEquals("interstitial off", 1, interstitialsShown())
    }
}
