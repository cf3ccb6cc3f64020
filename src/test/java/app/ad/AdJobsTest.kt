/*
 * Robolectric tests of the ad places: the splash ad and when the splash moves on, the ad shown
 * after the permission answer, the short-video cards on the detail page, the feed ad row and the
 * exit dialog. Each test starts with the ads config fetched from the stub server.
 */
package app.ad

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import appconfig.ConfigLoader
import com.bytedance.sdk.dp.DPSdk
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.essential.InstallEssentialGuideActivity
import com.callerix.phone.assistant.splash.SplashActivity
import com.callerix.phone.assistant.uipages.TabPageActivity
import com.callerix.phone.assistant.uipages.fragment.RecommendFragment
import com.callerix.phone.assistant.uipages.widget.AdverSingleItemView
import com.callerix.phone.assistant.uipages.widget.ExitAdDialog
import com.changliu8.appstore.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.PrivacyConsent
import testsupport.StoreServer
import testsupport.idleFor
import testsupport.texts
import testsupport.waitUntil

/**
 * The ad places on the SDK stand-ins, with the ads section of the stub server's config.
 */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {

    /**
     * Clearing the config first makes the wait depend on this fetch rather than on a config left
     * over from an earlier test.
     */
    @Before
    fun loadAdsConfig() {
        StoreServer.use()
        AdManager.handleConfig(null)
        ConfigLoader.requestConfigs()
        waitUntil { AdManager.isSplashAdEnabled() }
    }

    /**
     * Stored consent makes the splash skip the protocol dialog; setup takes the activity through
     * create, start and resume.
     */
    private fun startSplash(): SplashActivity {
        PrivacyConsent.grant()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /** Whether the splash has opened the main screen or the first-run guide (the permission request is an intent too). */
    private fun SplashActivity.wentOn() = generateSequence { shadowOf(this).nextStartedActivity }
        .any { it.component?.className in setOf(TabPageActivity::class.java.name, InstallEssentialGuideActivity::class.java.name) }

    @Test
    fun splashAdShowsInTheContainerAndTheSplashGoesOnWhenItCloses() {
        val splash = startSplash()
        idleFor(100)
        val container = splash.findViewById<ViewGroup>(R.id.splash_advertise_container)!!
        // After 100 ms the container shows the ad for the configured slot.
        assertEquals(listOf("广告 887000001"), container.texts())
        idleFor(2000)
        // At 2,100 ms the splash is still waiting, and by 5,100 ms it must have moved on.
        assertFalse("the splash waits for its ad", splash.wentOn())

        idleFor(3000)
        assertTrue(splash.wentOn())
    }

    @Test
    fun splashGoesOnWithoutAnAd() {
        // No config here may show an ad or hold the splash past 1,500 ms.
        val cases = mapOf(
            "ads off" to null,
            "empty slot id" to """{"app_id": "5000001", "platform": 0, "splash_enabled": 1, "splash_code_ids": ["", ""]}""",
            "unknown platform" to """{"app_id": "5000001", "platform": 2, "splash_enabled": 1, "splash_code_ids": ["887000001"]}""",
        )
        for ((case, ads) in cases) {
            // All cases run in one test, each replacing the config before a new splash starts.
            AdManager.handleConfig(ads?.let(::JSONObject))
            val splash = startSplash()
            idleFor(1500)
            assertTrue(case, splash.wentOn())
            assertEquals(case, 0, splash.findViewById<ViewGroup>(R.id.splash_advertise_container)!!.childCount)
        }
    }

    @Test
    fun thePermissionAnswerShowsTheConfigsSplashAdUnlessOneIsShown() {
        // With gro, whose platform is 1 and which lists two slot ids, the ad shown at the answer
        // uses the second id.
        val gro = """{"app_id": "5000001", "platform": 1, "splash_enabled": 1, "splash_code_ids": ["887000001", "102000001"]}"""
        // case to (a config kept at the agreement, the config at the answer, the container's ad)
        val cases = mapOf(
            "an ad already shown" to Triple(true, gro, listOf("广告 887000001")),
            "CSJ" to Triple(false, null, listOf("广告 887000001")),
            "GroMore" to Triple(false, gro, listOf("广告 102000001")),
            "splash off" to Triple(false, gro.replace("\"splash_enabled\": 1", "\"splash_enabled\": 0"), emptyList()),
        )
        for ((case, config) in cases) {
            // When the config is cleared, the only ad comes from the answer. When it is kept, the
            // ad shown at start stays and no second ad is added.
            if (!config.first) AdManager.handleConfig(null)
            val splash = startSplash()
            idleFor(100)
            // Waits for a config that enables the splash ad again; in the case without a second
            // config, this fetched config is the one in force at the answer.
            waitUntil { AdManager.isSplashAdEnabled() }
            config.second?.let { AdManager.handleConfig(JSONObject(it)) }
            // 1024 equals PermissionChecker.REQUEST_CODE, and the answer is delivered by calling
            // the activity directly.
            splash.onRequestPermissionsResult(1024, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_GRANTED))
            idleFor(100)
            assertEquals(case, config.third, splash.findViewById<ViewGroup>(R.id.splash_advertise_container)!!.texts())
            // In every case the splash must have moved on 5,100 ms after the answer.
            idleFor(5000)
            assertTrue(case, splash.wentOn())
        }
    }

    @Test
    fun aFirstRunsConfigStartsTheShortVideoCards() {
        // A first run: no ads config kept and the content SDK not started when the process began.
        AdManager.handleConfig(null)
        // Setting the private static field to null makes the SDK look unstarted, as it would be on
        // a first run.
        DPSdk::class.java.getDeclaredField("factory").apply { isAccessible = true }.set(null, null)
        ConfigLoader.requestConfigs()
        // A non-null app id shows that the new config has been applied.
        waitUntil { AdManager.getAppId() != null }

        val detail = Robolectric.buildActivity(AppDetailActivity::class.java,
            Intent().putExtra("package_name", "com.baidu.netdisk")).setup().get()
        idleFor(100)
        // The detail page for this package must show the short-video card.
        assertEquals(listOf("短视频卡片"), detail.binding.smallVideo.texts())
    }

    /**
     * Hosts RecommendFragment in a bare activity, waits until the list has more than two rows and
     * returns the row at position 2. The test expects that row to be the feed ad view, and the
     * cast fails otherwise.
     */
    private fun feedAdRow(): AdverSingleItemView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = RecommendFragment().apply { setFromTabType(1); fragmentPosition = 0 }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list: RecyclerView = fragment.binding.recyclerView
        waitUntil { list.adapter!!.itemCount > 2 }
        list.scrollToPosition(2)
        idleFor(100)
        return list.findViewHolderForAdapterPosition(2)!!.itemView as AdverSingleItemView
    }

    @Test
    fun feedAdRowBindsTheAdAndStaysHiddenWithTheAdsOff() {
        val row = feedAdRow()
        assertEquals(View.VISIBLE, row.visibility)
        assertEquals("广告 ad_feed_single", row.findViewById<TextView>(R.id.view_single_app_title_view)!!.text.toString())

        // With ads off, a freshly built row at the same position is hidden rather than left out of
        // the list.
        AdManager.handleConfig(null)
        val hidden = feedAdRow()
        idleFor(100)
        assertEquals(View.GONE, hidden.visibility)
    }

    @Test
    fun exitDialogShowsItsAdAndItsConfirmExits() {
        val activity = Robolectric.buildActivity(TabPageActivity::class.java).setup().get()
        idleFor(100)
        // Pressing back on the home screen opens the exit dialog under the tag "home_exit",
        // showing its ad.
        activity.onBackPressed()
        idleFor(100)
        val dialog = activity.supportFragmentManager.findFragmentByTag("home_exit") as ExitAdDialog
        val adView = dialog.requireView().findViewById<ViewGroup>(R.id.app_exit_dialog_advertise_view)!!
        assertEquals(listOf("广告 947000002"), adView.texts())

        // Confirming must both remove the dialog and finish the activity.
        dialog.requireView().findViewById<View>(R.id.app_exit_dialog_confirm_view)!!.performClick()
        idleFor(100)
        assertNull(activity.supportFragmentManager.findFragmentByTag("home_exit"))
        assertTrue(activity.isFinishing)
    }
}
