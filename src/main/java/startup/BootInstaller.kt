/*
 * Handles boot and package broadcasts. start registers a receiver for package-added and
 * package-removed at run time. handleBroadcast, called with each received intent, updates the
 * installed-app list, the report records and the download tasks, then posts an install-or-remove
 * event.
 */
package startup

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.applist.InstalledAppTracker
import app.config.ConfigManager
import app.report.ReportManager
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import com.callerix.phone.assistant.module.bootrecv.AppBootInstallReceiver
import contact.ContactNotifier
import debug.DebugLog
import download.DownloadManager2
import event.EventBus
import logging.Logger

/**
 * 开机与应用安装/卸载广播的处理
 * From Android 8 package broadcasts no longer reach the manifest's receiver, so start() registers
 * AppBootInstallReceiver for them at run time (ProcessLifecycleObserver's ON_CREATE, once per process).
 */
object BootInstaller {

    fun start(tag: String) {
        // Below API 26 nothing is registered here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // The package scheme is needed because these broadcasts carry a package: URI, and a
            // filter without it would not match them.
            addDataScheme("package")
        }
        // Registered on the process context; each call to start registers another receiver.
        DebugLog.context.registerReceiver(AppBootInstallReceiver(), filter)
        Logger.d(tag, "package receiver registered")
    }

    fun handleBroadcast(context: Context, intent: Intent) {
        // An intent with no action is ignored.
        val action = intent.action ?: return
        if (action == Intent.ACTION_BOOT_COMPLETED) {
            // Alarms do not survive a reboot: arm the background notification again.
            ContactNotifier.handlePause()
            return
        }
        // For the data "package:com.example.app" the scheme-specific part is "com.example.app";
        // when the data is missing nothing happens.
        val packageName = intent.data?.schemeSpecificPart
        if (packageName.isNullOrEmpty()) return
        // An upgrade sends REMOVED and then ADDED: the old entry goes with its update flag.
        when (action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                InstalledAppTracker.addPackage(packageName)
                ReportManager.clearPackageRecord(packageName)
                // The Mine tab's switch: once the app is in, its task goes and the APK with it.
                if (ConfigManager.isDeleteApkAfterInstall && DownloadManager2.containsTask(packageName)) {
                    DownloadManager2.remove(packageName)
                }
            }
            Intent.ACTION_PACKAGE_REMOVED -> InstalledAppTracker.removePackage(packageName)
            else -> return
        }
        // Only reached for added and removed, since every other action returns earlier.
        EventBus.post(BusEventAppInstallOrRemove(action, packageName))
    }
}
