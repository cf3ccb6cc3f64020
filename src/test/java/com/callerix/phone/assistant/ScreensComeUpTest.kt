/*
 * Brings each screen up under Robolectric the way the app itself starts it, then checks that every
 * home tab shows its fragment in the resumed state. launched runs a caller's start helper and
 * takes the intent that helper recorded on the application shadow. comeUp builds the activity from
 * that intent, takes it through setup and drains the main looper, so work the screen posted runs
 * before the next screen is built. The tab test reuses comeUp for the host activity and switches
 * tabs one at a time, idling after each switch so the fragment change is committed before the
 * lookup.
 */
package com.callerix.phone.assistant

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.detail.image.ImagePreviewActivity
import com.callerix.phone.assistant.module.downmgr.AppDownloadMgrAct
import com.callerix.phone.assistant.module.essential.InstallEssentialGuideActivity
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.search.SearchResultActivity
import com.callerix.phone.assistant.module.upgrade.appother.AppOtherUpgradeAct
import com.callerix.phone.assistant.module.webview.WebViewActivity
import com.callerix.phone.assistant.splash.SplashActivity
import com.callerix.phone.assistant.testmain.TestMainActivity
import com.callerix.phone.assistant.uipages.TabPageActivity
import com.callerix.phone.assistant.uipages.module.apps.HomeAppsFragment
import com.callerix.phone.assistant.uipages.module.feature.HomeFeaturedFragment
import com.callerix.phone.assistant.uipages.module.games.HomeGamesFragment
import com.callerix.phone.assistant.uipages.module.mine.HomeMineFragment
import com.callerix.phone.assistant.uipages.tablet.TabType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Every activity of the manifest and every home tab comes up, with no server to answer them.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensComeUpTest {

    /**
     * This is a getter, not a stored value, so every read returns the application Robolectric
     * created for the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launched(start: () -> Unit): Intent {
        start()
        // nextStartedActivity takes the oldest recorded intent off the shadow's queue, so each
        // call only sees what its own start helper asked for.
        return shadowOf(app).nextStartedActivity
    }

    private fun <T : Activity> comeUp(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        // setup() runs create, start, postCreate, resume and visible in order, so a crash in any
        // of these lifecycle steps fails the test on this line.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // Drains the tasks queued on the main looper during setup, so deferred view or fragment
        // work must also finish without error.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun everyActivityComesUp() {
        // This intent is built the way a launcher starts the app, with ACTION_MAIN and the
        // launcher category, instead of the bare explicit intent comeUp uses by default.
        comeUp(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java))
        comeUp(TabPageActivity::class.java, launched { TabPageActivity.startActivity(app, 1) })
        comeUp(AppDetailActivity::class.java, launched { AppDetailActivity.startActivity(app, "com.tencent.mm", "recommend") })
        comeUp(ImagePreviewActivity::class.java, launched { ImagePreviewActivity.startActivity(app, 0) })
        comeUp(OnePageShowActivity::class.java, launched { OnePageShowActivity.launch(app, "装机必备", "zhuangjibibei") })
        comeUp(SearchResultActivity::class.java, launched { SearchResultActivity.startActivity(app, "微信") })
        comeUp(WebViewActivity::class.java, launched { WebViewActivity.launch(app, "http://localhost:8080/privacy.html") })
        // These three screens are built from the default intent, with a component and no extras.
        comeUp(AppDownloadMgrAct::class.java)
        comeUp(AppOtherUpgradeAct::class.java)
        comeUp(InstallEssentialGuideActivity::class.java)
        // Only this screen is checked beyond not crashing: after setup and idling, it must not
        // have started finishing.
        assertFalse(comeUp(TestMainActivity::class.java).isFinishing)
    }

    @Test
    fun everyHomeTabComesUp() {
        // This instance is built from the bare default intent, not from the intent that
        // TabPageActivity.startActivity produces.
        val activity = comeUp(TabPageActivity::class.java)
        val tabs = mapOf(
            TabType.TAB_TYPE_HOME to HomeFeaturedFragment::class.java,
            TabType.TAB_TYPE_APPS to HomeAppsFragment::class.java,
            TabType.TAB_TYPE_GAMES to HomeGamesFragment::class.java,
            TabType.TAB_TYPE_MINE to HomeMineFragment::class.java,
        )
        for ((type, cls) in tabs) {
            activity.showTab(type)
            shadowOf(Looper.getMainLooper()).idle()
            // The fragment is matched by class among all the attached fragments, not by tag or
            // position, so the order of the fragment list does not matter.
            val shown: Fragment? = activity.supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) }
            // A matching fragment that is attached but not resumed still fails, and the message
            // names both the tab and the expected class.
            assertTrue("$type shows ${cls.simpleName}", shown != null && shown.isResumed)
        }
    }
}
