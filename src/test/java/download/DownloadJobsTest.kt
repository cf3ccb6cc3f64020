/*
 * Tests the app download flow end to end against the in-process stub server. A tap goes through
 * DownloadHelper and DeliveryManager into DownloadManager2, which fetches the APK in ranged
 * requests, saves chunk rows through DownloadRepository, reports to a listener registered per
 * package and finally starts the system installer. Package broadcasts then update
 * InstalledAppTracker, post bus events and may delete the APK. Because the manager, its database,
 * the tracker and the server all live for the whole JVM, setUp empties them and tearDown removes
 * the listener and bus subscription each test added.
 */
package download

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.applist.InstalledAppTracker
import app.config.ConfigManager
import app.download.DeliveryManager
import app.model2.AppEntity
import app.util.InstallPermissionGuide
import com.callerix.phone.assistant.common.widget.CommonDialog
import com.callerix.phone.assistant.common.widget.InstallUnknowDialog
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import com.callerix.phone.assistant.module.downmgr.AppDownloadMgrAct
import com.callerix.phone.common.storage.StorageDirType
import com.changliu8.appstore.R
import device.FileUtils
import download.db.DownloadRepository
import event.EventBus
import json.GsonHolder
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
import org.robolectric.shadows.ShadowNetworkInfo
import startup.BootInstaller
import storage.StorageDirs
import stubserver.StubServer
import testsupport.StoreServer
import testsupport.waitUntil
import upgrade.model.UpgradeItem
import java.io.File
import java.time.Duration

/**
 * Downloading an app from its download button (start, pause, restore, resume), installing it, the
 * self-upgrade's file download and the package broadcasts, against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {

    /**
     * A getter, so every use reads the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by setUp before each test; every test shares the same server instance.
     */
    private lateinit var server: StubServer

    /** What an app row listening on a package hears, in order. */
    private val heard = mutableListOf<String>()
    /**
     * Records each callback it receives as a short string, so the tests can assert the exact
     * order, such as "ready", "start", progress lines, then "success"; onCancel is recorded as
     * "ready".
     */
    private val row = object : DownloadCallback {
        override fun onCancel() { heard += "ready" }
        override fun onStart() { heard += "start" }
        override fun onProgress(downloaded: Long, totalBytes: Long) { heard += "progress $downloaded/$totalBytes" }
        override fun onStop() { heard += "stop" }
        override fun onSuccess(downloadFile: File) { heard += "success" }
        override fun onError(message: String?) { heard += "error" }
    }

    @Before
    fun setUp() {
        // Points the app's base URL at the stub server and clears FileProvider's cached roots
        // before this test builds any file URI.
        server = StoreServer.use()
        // The manager, its database and the installed-app list outlive a test in this JVM
        DownloadManager2.allTasks().forEach { DownloadManager2.remove(it.key) }
        // Empties the tracked list so isTrackedPackage and hasUpgrade only reflect this test's
        // broadcasts.
        InstalledAppTracker.trackedApps.clear()
    }

    @After
    fun tearDown() {
        server.release()
        // Without this, the row would stay registered on the shared DeliveryManager and hear the
        // next test's downloads.
        DeliveryManager.removeListener(row)
        // Drops the bus subscription that the first test makes; it does nothing when no
        // subscription was made.
        EventBus.unregister(this)
    }

    /** The app as the store's lists give it. */
    private fun entity(pkg: String): AppEntity =
        GsonHolder.gson.fromJson("""{"package":"$pkg","name":"$pkg","apk_url":"${server.baseUrl()}/apk/$pkg.apk"}""", AppEntity::class.java)

    /** A tap on the app's download button, as the app rows and the detail page make it. */
    private fun tap(pkg: String, context: Context = app) {
        // The listener is added before the download starts, so the row hears the very first
        // callback.
        DeliveryManager.addListener(pkg, row)
        // The given context matters when a dialog has to be shown: the mobile-data test passes an
        // activity so its fragment manager can show the tip.
        DownloadHelper.startDownload(context, entity(pkg), "recommend", false, false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun downloadButtonDownloadsInRangedChunksInstallsAndThePackageBroadcastReportsIt() {
        val pkg = "com.tencent.mm"
        // The server records range headers across every test in this JVM, so this count marks
        // where this test's requests begin.
        val gets = server.ranges("$pkg.apk").size
        tap(pkg)
        // A row that stops listening at its first progress leaves the others hearing the rest
        DeliveryManager.addListener(pkg, object : DownloadCallback {
            // This listener removes itself while progress is being dispatched; the row must still
            // hear "success", or waitUntil fails after ten seconds.
            override fun onProgress(downloaded: Long, totalBytes: Long) = DeliveryManager.removeListener(this)
        })
        waitUntil { "success" in heard }
        val task = DownloadManager2.findTask(pkg)!!
        val apk = task.file!!
        assertEquals(server.md5(pkg), FileUtils.md5(apk.path))
        // A fresh download of an APK of 1000 bytes makes exactly one request, "bytes=0-999".
        assertEquals(listOf("bytes=0-${apk.length() - 1}"), server.ranges("$pkg.apk").drop(gets))
        // The whole file is stored as a single chunk row, and that row ends with status 2.
        assertEquals(listOf(2), DownloadRepository.getChunks(pkg)!!.map { it.status })
        assertEquals(listOf("ready", "start", "success"), heard.filterNot { it.startsWith("progress") })
        assertTrue(heard.any { it.startsWith("progress") })
        assertEquals(apk.length(), task.downloadedBytes)
        // Completion hands the file to the installer
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer receives a content URI from the app's FileProvider, never a file path.
        assertEquals("${app.packageName}.fileprovider", install.data!!.authority)
        assertTrue(install.data!!.path!!.endsWith("/apk/${apk.name}"))
        tap(pkg) // a downloaded app's button installs it
        // Tapping the button of an app that is already downloaded starts the same installer URI
        // again rather than a new download.
        assertEquals(install.data, shadowOf(app).nextStartedActivity.data)
        waitUntil { server.reports("download").any { it.packageName == pkg } }

        // The system installs it: the package event, the install report, the APK deleted (Mine's switch)
        val events = mutableListOf<BusEventAppInstallOrRemove>()
        EventBus.subscribe(this, BusEventAppInstallOrRemove::class.java) { events += it }
        // With this switch on, installing the package below must delete the downloaded APK and
        // drop its task.
        ConfigManager.isDeleteApkAfterInstall = true
        // At process start (ProcessLifecycleObserver's ON_CREATE); Robolectric installs no lifecycle provider
        BootInstaller.start("test")
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        idle()
        // The first bus event is the install of this package.
        assertEquals(Intent.ACTION_PACKAGE_ADDED to pkg, events.first().let { it.action to it.packageName })
        assertTrue(InstalledAppTracker.isTrackedPackage(pkg))
        assertFalse(apk.exists())
        assertNull(DownloadManager2.findTask(pkg))
        waitUntil { server.reports("install").any { it.packageName == pkg } }

        // An upgrade (REMOVED, then ADDED, both replacing) clears the app's update flag; a removal drops it
        InstalledAppTracker.updateTrackedApps(listOf(UpgradeItem().apply { packageName = pkg; latestVersionCode = 9 }))
        assertTrue(InstalledAppTracker.hasUpgrade(pkg))
        // Sends REMOVED and then ADDED, both with EXTRA_REPLACING, so the package stays tracked
        // while its update flag is cleared.
        for (action in listOf(Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED)) {
            app.sendBroadcast(Intent(action, Uri.parse("package:$pkg")).putExtra(Intent.EXTRA_REPLACING, true))
        }
        idle()
        assertFalse(InstalledAppTracker.hasUpgrade(pkg))
        // Without EXTRA_REPLACING, this removal takes the package out of the tracked list.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:$pkg")))
        idle()
        assertEquals(Intent.ACTION_PACKAGE_REMOVED, events.last().action)
        assertFalse(InstalledAppTracker.isTrackedPackage(pkg))
    }

    @Test
    fun pausedTaskComesBackAfterARestartAndResumesFromTheBytesAlreadyThere() {
        val pkg = "com.miHoYo.Yuanshen"
        val gets = server.ranges("$pkg.apk").size
        // Makes the stub server hold each APK response once 200 000 bytes have been sent, so the
        // download stays mid-file.
        server.stallFilesAt(200_000)
        tap(pkg)
        waitUntil { server.stalled() }
        // A second tap on a task that is running pauses it.
        tap(pkg) // pauses the running download
        // Releases the held response so the paused worker can wind down and hasActiveWork turns
        // false.
        server.release()
        waitUntil { !DownloadManager2.hasActiveWork() }
        val had = DownloadManager2.findTask(pkg)!!.downloadedBytes
        // The paused task must keep some bytes but not all of them; the message shows the count if
        // the check fails.
        assertTrue("$had", had > 0 && had < 640_000)

        // The manager starts again from the database: the task is there, paused, with its bytes
        DownloadManager2.restore()
        val back = DownloadManager2.findTask(pkg)!!
        assertEquals(2, back.status)
        assertEquals(had, back.downloadedBytes)
        // The restored task must be paused with the same byte count it had before, which the
        // resumed download relies on.
        assertTrue(back.isPaused)

        heard.clear()
        tap(pkg) // continues
        waitUntil { "success" in heard }
        val apk = back.file!!
        // After the clear, the row hears "ready" and "start", and then the first progress already
        // counts the bytes on disk, for example "progress 200000/500000".
        assertEquals("progress $had/${apk.length()}", heard[2])
        assertEquals(server.md5(pkg), FileUtils.md5(apk.path))
        // The resumed download asks only for the rest of the file, for example
        // "bytes=200000-499999" after the first full request.
        assertEquals(listOf("bytes=0-${apk.length() - 1}", "bytes=$had-${apk.length() - 1}"),
            server.ranges("$pkg.apk").drop(gets))
    }

    @Test
    fun downloadButtonOpensAnInstalledAppAsksFirstOnMobileDataAndAFailedDownloadIsAnError() {
        // Installed with no update: the app opens
        val installed = "com.tencent.mobileqq"
        // Installs a package and a launcher activity for it in the shadow package manager, so the
        // app can find a launch intent for it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = installed
            applicationInfo = ApplicationInfo().apply { packageName = installed }
        })
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = installed; name = "$installed.Main" } })
        tap(installed)
        assertEquals(installed, shadowOf(app).nextStartedActivity.component?.packageName)
        // Opening an installed app creates no download task.
        assertNull(DownloadManager2.findTask(installed))

        // On mobile data nothing starts before the tip's 继续下载
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        ConfigManager.isTipsInNotWifi = true
        // A real activity is needed: the tip is a dialog fragment shown through the context passed
        // to tap.
        val screen = Robolectric.buildActivity(AppDownloadMgrAct::class.java).setup()
        val activity = screen.get()
        val pkg = "tv.danmaku.bili"
        tap(pkg, activity)
        idle()
        val tip = activity.supportFragmentManager.findFragmentByTag("net_tips") as CommonDialog
        // Until the tip is confirmed, no task exists for the package.
        assertFalse(DownloadManager2.containsTask(pkg))
        tip.requireView().findViewById<View>(R.id.dialog_common_confirm_view)!!.performClick()
        waitUntil { "success" in heard }

        // An APK the server lacks fails the task
        heard.clear()
        // The stub server has no APK for this package, so the download fails.
        tap("com.example.gone")
        waitUntil { "error" in heard }
        // The failed task stays in the manager with status 4.
        assertEquals(4, DownloadManager2.findTask("com.example.gone")!!.status)
        screen.destroy()
    }

    @Test
    fun installerGuideShowsWhenInstallingUnknownAppsIsNotAllowed() {
        val screen = Robolectric.buildActivity(AppDownloadMgrAct::class.java).setup()
        val activity = screen.get()
        val apk = File(StorageDirs.cacheDir(app), "guide.apk").apply { writeBytes(ByteArray(16)) }
        // When installs from unknown sources are allowed, installApk returns true, starts the
        // installer, and no guide appears even two seconds later.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        assertTrue(InstallPermissionGuide.installApk(apk))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(activity.supportFragmentManager.findFragmentByTag("show_perm"))

        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        // When they are not allowed, installApk returns false but still starts the installer; the
        // guide dialog appears within one second of looper time.
        assertFalse(InstallPermissionGuide.installApk(apk))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val guide = activity.supportFragmentManager.findFragmentByTag("show_perm") as InstallUnknowDialog
        // Its button opens the system's unknown-sources screen for this app
        guide.requireView().requireViewById<View>(R.id.dialog_install_unknow_tv_confirm).performClick()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
        screen.destroy()
    }

    @Test
    fun selfUpgradeDownloadSavesTheApkInTheUpdateFolder() {
        val pkg = "com.changliu8.appstore"
        val md5 = server.md5(pkg)
        var saved: File? = null
        // A direct request that bypasses the app's button; the file name is the APK's md5, and the
        // UPDATE type picks the upgrade folder.
        DownloadManager2.startDownload(DownloadRequest("${server.baseUrl()}/apk/$pkg.apk", "$md5.apk", object : DownloadCallback {
            override fun onSuccess(downloadFile: File) { saved = downloadFile }
        }, StorageDirType.UPDATE))
        waitUntil { saved != null }
        // The saved file is the update folder plus the requested name, for example
        // <updateDir>/<md5>.apk.
        assertEquals(File(StorageDirs.updateDir(app), "$md5.apk"), saved)
        assertEquals(md5, FileUtils.md5(saved!!.path))
    }
}
