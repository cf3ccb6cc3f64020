/*
 * Covers the download manager screen, the upgrade list for installed apps together with the Mine
 * tab's count, and the store's own upgrade dialog, all against the server from StoreServer.use().
 * Downloads run off the main thread. The server's stallFilesAt holds a transfer so a task can be
 * seen running, release lets it continue, and waitUntil polls for the result. idle moves the main
 * looper's clock forward for delayed posts and for the 500 ms click debounce, which is why
 * repeated taps on the same view are separated by idle(600). setUp empties the shared download
 * manager and tracker and turns off the mobile-data tip. tearDown releases the server,
 * unsubscribes, removes tracked packages and waits until no download work is left.
 */
package com.callerix.phone.assistant.module.downmgr

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.applist.InstalledAppTracker
import app.config.ConfigManager
import app.model2.AppEntity
import app.upgrade.AppUpgradeChecker
import app.upgrade.UpgradeCheckCallback
import app.upgrade.UpgradePolicy
import com.callerix.phone.assistant.common.widget.CommonDialog
import com.callerix.phone.assistant.eventbus.BusEventAppDownloadTip
import com.callerix.phone.assistant.eventbus.BusEventAppUpgradeRedPointChanged
import com.callerix.phone.assistant.module.upgrade.appother.AppOtherUpgradeAct
import com.callerix.phone.assistant.module.upgrade.appself.widget.AppCheckUpgradeDialog
import com.callerix.phone.assistant.uipages.TabPageActivity
import com.callerix.phone.assistant.uipages.module.mine.widget.AppUpgradeBriefView
import com.callerix.phone.assistant.uipages.tablet.TabType
import com.changliu8.appstore.R
import device.FileUtils
import download.DownloadHelper
import download.DownloadManager2
import event.EventBus
import json.GsonHolder
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import startup.BootInstaller
import storage.StorageDirs
import stubserver.StubServer
import testsupport.StoreServer
import testsupport.waitUntil
import java.io.File
import java.time.Duration

/**
 * The download manager, the upgrade of installed apps (with the Mine tab's brief) and the store's
 * own upgrade, against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class ManageJobsTest {

    /**
     * This is a getter, so it always returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StoreServer.use()
        // The manager and the installed-app list outlive a test in this JVM
        DownloadManager2.allTasks().forEach { DownloadManager2.remove(it.key) }
        InstalledAppTracker.trackedApps.clear()
        // Rows are tapped in activities: no mobile-data tip in between
        ConfigManager.isTipsInNotWifi = false
    }

    @After
    fun tearDown() {
        // Releases any stall a test left behind, so a held transfer can end before the wait below.
        server.release()
        // Drops every event subscription that used this test as its owner.
        EventBus.unregister(this)
        // The installed apps also go from the list other screens send to the server
        InstalledAppTracker.trackedApps.keys.toList().forEach(InstalledAppTracker::removePackage)
        // A task's end reaches the manager through the main looper, which the next test starts afresh
        waitUntil { !DownloadManager2.hasActiveWork() }
    }

    /** Runs the main looper; [millis] moves the clock on (delayed posts, the 500 ms click debounce). */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Builds a minimal AppEntity from JSON, holding only the package, its name and an apk_url on
     * the server, and starts its download with the recommend source.
     */
    private fun download(pkg: String) = DownloadHelper.startDownload(app, GsonHolder.gson.fromJson(
        """{"package":"$pkg","name":"$pkg","apk_url":"${server.baseUrl()}/apk/$pkg.apk"}""", AppEntity::class.java), "recommend", false, false)

    /**
     * No measure or layout is done here, so the row's holder must already be bound by the
     * activity's own layout, or the !! throws.
     */
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /** The next install started: the system installer's ACTION_VIEW of an APK. */
    private fun awaitInstall(): Intent {
        var install: Intent? = null
        waitUntil {
            // Drains the started intents and keeps the first ACTION_VIEW; intents skipped before
            // it are lost to later reads, and the sequence ends when nextStartedActivity returns
            // null.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
                ?.let { install = it }
            install != null
        }
        return install!!
    }

    private fun installPackage(pkg: String, versionCode: Int, versionName: String) {
        // Makes the package appear installed in the shadow package manager with the given version
        // code and name.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            this.versionCode = versionCode
            this.versionName = versionName
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
    }

    @Test
    fun downloadManagerListsRunningAndFinishedTasksAndDeletesOneWithItsFileAfterConfirming() {
        val done = "com.tencent.mm"
        val running = "com.miHoYo.Yuanshen"
        // This first download runs to the end, and awaitInstall returns once its install intent
        // fires, after which the task holds its APK file.
        download(done)
        awaitInstall()
        val apk = DownloadManager2.findTask(done)!!.file!!
        // Transfers are held at 200_000 from here on, so the second task stays running while the
        // screen is checked.
        server.stallFilesAt(200_000)
        download(running)
        waitUntil { server.stalled() }
        val badge = mutableListOf<Boolean>()
        // Records every download-tip event; exactly one is expected from the screen, with show set
        // to false.
        EventBus.subscribe(this, BusEventAppDownloadTip::class.java) { badge += it.show }

        val screen = Robolectric.buildActivity(AppDownloadMgrAct::class.java).setup()
        val activity = screen.get()
        val b = activity.binding
        idle(100) // the recommendations are asked for 100 ms after the loading view
        waitUntil { b.contentContainer.visibility == View.VISIBLE }
        assertEquals(listOf(false), badge)
        // One running task and one task waiting to install, which matches the item counts of the
        // two adapters below.
        assertEquals("1" to "1", b.tvDwCount.text.toString() to b.tvWaitInstallCount.text.toString())
        assertEquals(1 to 1, b.downloadingList.adapter!!.itemCount to b.waitInstallList.adapter!!.itemCount)
        assertTrue(b.recommendList.adapter!!.itemCount > 0)
        val runningRow = row(b.downloadingList, 0)
        val doneRow = row(b.waitInstallList, 0)
        assertEquals(running, runningRow.text(R.id.view_app_download_item_title_view))
        assertEquals("暂停", runningRow.text(R.id.view_app_download_item_download_view))
        assertEquals("0.6MB", runningRow.text(R.id.view_app_download_item_desc_view))

        // A row's button pauses the running task and installs the finished one
        runningRow.requireViewById<View>(R.id.view_app_download_item_download_view).performClick()
        idle()
        // After the tap and an idle, the running task reports paused, and its label changes to 继续.
        assertTrue(DownloadManager2.findTask(running)!!.isPaused)
        assertEquals("继续", runningRow.text(R.id.view_app_download_item_download_view))
        // The finished task's row offers 安装, and tapping it starts the system installer for that
        // task's APK.
        assertEquals("安装", doneRow.text(R.id.view_app_download_item_download_view))
        doneRow.requireViewById<View>(R.id.view_app_download_item_download_view).performClick()
        assertTrue(awaitInstall().data!!.path!!.endsWith("/${apk.name}"))

        // Delete asks first; confirming drops the task and its APK
        doneRow.requireViewById<View>(R.id.view_app_download_item_delete_view).performClick()
        idle()
        // The APK is still on disk after the delete tap, because removal waits for the dialog's
        // confirm.
        assertTrue(apk.exists())
        // The confirm dialog is found under the tag delete_dialog; the cast fails if no
        // CommonDialog was shown.
        val confirm = activity.supportFragmentManager.findFragmentByTag("delete_dialog") as CommonDialog
        confirm.requireView().requireViewById<View>(R.id.dialog_common_confirm_view).performClick()
        idle()
        assertNull(DownloadManager2.findTask(done))
        assertFalse(apk.exists())
        // With no finished task left, the waiting-to-install section hides, while the running
        // task's list keeps its single row.
        assertEquals(View.GONE, b.tvWaitInstallContainer.visibility)
        assertEquals(1, b.downloadingList.adapter!!.itemCount)
        // Destroyed here so this activity does not stay alive into tearDown or the next test.
        screen.destroy()
    }

    @Test
    fun installedAppWithANewerVersionIsListedUpdatedPausedAndGoneOnceInstalled() {
        val pkg = "com.miHoYo.Yuanshen"
        // The package is installed at version code 4000, and the server offers a newer version,
        // which the row later shows as V4.7.0.
        installPackage(pkg, 4000, "4.0.0")
        installPackage("com.tencent.mm", 2600, "8.0.50") // the server's own version: current
        // Listeners hear of the refreshed list before the server's answer
        val heardTracked = mutableListOf<Boolean>()
        // Each event records whether the package is tracked at the moment the event is heard.
        EventBus.subscribe(this, BusEventAppUpgradeRedPointChanged::class.java) { heardTracked += InstalledAppTracker.isTrackedPackage(pkg) }
        InstalledAppTracker.initialize()
        // Two events are expected: one for the refreshed local list and one after the server's
        // answer marks the upgrade.
        waitUntil { InstalledAppTracker.hasUpgrade(pkg) && heardTracked.size == 2 }
        assertEquals(listOf(true, true), heardTracked)
        assertEquals(listOf(pkg), InstalledAppTracker.getUpgradableApps().map { it.packageName })
        // The Mine tab's brief shows the count
        val brief = AppUpgradeBriefView(app).apply { updateUpgradeCount() }
        // The brief counts only the package with a newer version; the package already at the
        // server's version is not counted.
        assertEquals("1", brief.text(R.id.upgrade_brief_number_view))

        val screen = Robolectric.buildActivity(AppOtherUpgradeAct::class.java).setup()
        val b = screen.get().binding
        idle()
        assertEquals(1, b.recyclerView.adapter!!.itemCount)
        val row = row(b.recyclerView, 0)
        val button = row.requireViewById<TextView>(R.id.view_app_upgrade_item_download_view)
        // The version text is the newer version that the server offers, not the installed one.
        assertEquals("V4.7.0", row.text(R.id.view_app_upgrade_item_version_view))
        assertEquals("更新", button.text.toString())

        // 更新 starts the download of the newer APK
        server.stallFilesAt(200_000)
        button.performClick()
        waitUntil { server.stalled() }
        idle()
        val task = DownloadManager2.findTask(pkg)!!
        // The task is recorded with type 1, and its fetchUrl points at the package's APK on the
        // server.
        assertEquals(1, task.type)
        assertEquals("${server.baseUrl()}/apk/$pkg.apk", task.fetchUrl)
        assertEquals("暂停", button.text.toString())

        // The row's 暂停 and 全部暂停 pause the task: it stays
        idle(600)
        // The idle(600) just before this tap moves the clock past the 500 ms debounce that started
        // with the 更新 tap; without it, this second tap would be dropped.
        button.performClick()
        // Releasing the stall lets the held transfer notice the pause and stop, and the wait makes
        // sure no work is left before the task is checked.
        server.release()
        waitUntil { !DownloadManager2.hasActiveWork() }
        assertTrue(DownloadManager2.findTask(pkg)!!.isPaused)
        assertEquals("继续", button.text.toString())
        // A fresh stall point at 400_000, so 全部暂停 resumes the task and holds it running again.
        server.stallFilesAt(400_000)
        b.allUpdateView.performClick()
        waitUntil { server.stalled() }
        // While a task is running, the all button reads 全部暂停.
        assertEquals("全部暂停", b.allUpdateView.text.toString())
        idle(600)
        b.allUpdateView.performClick()
        server.release()
        waitUntil { !DownloadManager2.hasActiveWork() }
        assertTrue(DownloadManager2.findTask(pkg)!!.isPaused)
        idle(600)
        // Stalling was released and not set again, so this press resumes the task, the download
        // runs to the end, and the install intent fires.
        b.allUpdateView.performClick()
        assertTrue(awaitInstall().data!!.path!!.endsWith("/${task.file!!.name}"))
        // The saved file's md5 matches the server's for the package, which shows the file arrived
        // whole across the pause and the resume.
        assertEquals(server.md5(pkg), FileUtils.md5(task.file!!.path))
        assertEquals("安装", button.text.toString())
        // With the file complete, the row's 安装 starts the install of the same file again.
        button.performClick()
        assertTrue(awaitInstall().data!!.path!!.endsWith("/${task.file!!.name}"))
        // The task deleted (the download manager's 删除): the row offers 更新 again
        DownloadManager2.remove(pkg)
        // Idling runs the posted update after the task is removed, and the row returns to 更新.
        idle()
        assertEquals("更新", button.text.toString())

        // The upgrade installed (REMOVED, then ADDED, both replacing): all are current
        BootInstaller.start("test")
        // EXTRA_REPLACING marks the removal and the addition as two parts of one update, not an
        // uninstall followed by a fresh install.
        for (action in listOf(Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED)) {
            app.sendBroadcast(Intent(action, Uri.parse("package:$pkg")).putExtra(Intent.EXTRA_REPLACING, true))
        }
        idle()
        // With no upgrade left, the empty view shows and the list container hides.
        assertEquals(View.VISIBLE, b.emptyContainer.visibility)
        assertEquals(View.GONE, b.contentContainer.visibility)
        screen.destroy()
    }

    @Test
    fun newerServedVersionOpensTheDialogConfirmDownloadsChecksAndInstallsAndAnEqualVersionIsLatest() {
        // The md5 of the served store APK also names the downloaded file, as the apk File below
        // shows.
        val md5 = server.md5("com.changliu8.appstore")
        // Allows this app to request package installs, so the install step can start the
        // installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val home = Robolectric.buildActivity(TabPageActivity::class.java).setup()
        val activity = home.get()
        // Looks the dialog up again on every call and returns null while no dialog is shown under
        // the tag update_tips.
        fun dialog() = activity.supportFragmentManager.findFragmentByTag("update_tips") as AppCheckUpgradeDialog?

        // The silent check at start (version 2.0.0, code 200, over this build's 1)
        idle(200)
        // The start-up check runs only after a delay, so the clock is first moved 200 ms and the
        // test then waits for the dialog.
        waitUntil { dialog() != null }
        assertEquals("发现新版本 V2.0.0", dialog()!!.binding.contentView.text.toString())
        // 以后再说 is remembered: the silent check stays quiet for the config's days
        dialog()!!.binding.cancelView.performClick()
        idle()
        // hidden_upgrade_days of 3 is applied after the cancel, so the check below falls inside
        // that quiet period.
        ConfigManager.applyUpgradeConfig(JSONObject("""{"hidden_upgrade_days":3}"""))
        // (the process's first-launch mark of another test would quiet it too)
        UpgradePolicy::class.java.getDeclaredField("checkedOnce").apply { isAccessible = true }.setBoolean(null, false)
        var done = false
        AppUpgradeChecker(activity).apply {
            setShowTips(false)
            setCallback(object : UpgradeCheckCallback { override fun onDone() { done = true } })
        }.checkUpgrade()
        // done is read right after the call, so onDone must have run before checkUpgrade returned,
        // with no dialog shown.
        assertTrue(done)

        // The Mine tab's check asks anyway; confirm downloads with progress, checks the md5, installs
        activity.showTab(TabType.TAB_TYPE_MINE)
        idle()
        activity.requireViewById<View>(R.id.frag_mine_check_upgrade_container).performClick()
        waitUntil { dialog() != null }
        val upgrade = dialog()!!
        upgrade.binding.confirmView.performClick()
        // The progress layout shows right after confirm, before the download ends.
        assertEquals(View.VISIBLE, upgrade.binding.progressLayout.visibility)
        // The update APK is saved in the update directory, named after the served md5 with an .apk
        // suffix.
        val apk = File(StorageDirs.updateDir(app), "$md5.apk")
        assertTrue(awaitInstall().data!!.path!!.endsWith("/${apk.name}"))
        assertEquals(md5, FileUtils.md5(apk.path))
        // After the install intent, the progress text reads 100%.
        assertEquals("100%", upgrade.binding.progressView.text.toString())

        // Once this build is version 200, the same answer is the latest version: no dialog
        idle()
        // The dialog is gone once the install has started.
        assertNull(dialog())
        // Sets this build's version code to 200 in the shadow package manager, equal to the served
        // code, so the same answer now counts as current.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 200
        // Moving the clock 600 ms gets past the click debounce left by the earlier tap on this
        // row.
        idle(600)
        activity.requireViewById<View>(R.id.frag_mine_check_upgrade_container).performClick()
        val latest = app.getString(R.string.app_upgrade_current_is_latest_version)
        // The latest-version result shows only as a toast, so the test waits for a toast with that
        // text.
        waitUntil { ShadowToast.getTextOfLatestToast() == latest }
        idle()
        assertNull(dialog())
        // Destroys the home activity so it does not carry into tearDown.
        home.destroy()
    }
}
